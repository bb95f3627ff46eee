/*
 * Stand-in for the maker's SDK (geolib) bean of the same name: the SDK cannot be had, so this
 * plain Serializable holder carries what the app and the video-module stand-in read and write.
 */
package tw.com.quarotor.android.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** What a connection to a camera found: the functions it supports, its outputs, presets and IO modules. */
public class DeviceConnectResultBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean device_support_fisheye;
    private boolean device_support_ptz;
    private boolean device_support_playback;
    private boolean device_support_dual_stream;
    private boolean device_support_audio_one_way;
    private boolean device_support_audio_two_way;
    private ArrayList<String> outputNameList = new ArrayList<>();
    private List<String> presetNameList = new ArrayList<>();
    private List<IOModules> ioModulesList = new ArrayList<>();

    public boolean isDevice_support_fisheye() { return device_support_fisheye; }
    public void setDevice_support_fisheye(boolean device_support_fisheye) { this.device_support_fisheye = device_support_fisheye; }
    public boolean isDevice_support_ptz() { return device_support_ptz; }
    public void setDevice_support_ptz(boolean device_support_ptz) { this.device_support_ptz = device_support_ptz; }
    public boolean isDevice_support_playback() { return device_support_playback; }
    public void setDevice_support_playback(boolean device_support_playback) { this.device_support_playback = device_support_playback; }
    public boolean isDevice_support_dual_stream() { return device_support_dual_stream; }
    public void setDevice_support_dual_stream(boolean device_support_dual_stream) { this.device_support_dual_stream = device_support_dual_stream; }
    public boolean isDevice_support_audio_one_way() { return device_support_audio_one_way; }
    public void setDevice_support_audio_one_way(boolean device_support_audio_one_way) { this.device_support_audio_one_way = device_support_audio_one_way; }
    public boolean isDevice_support_audio_two_way() { return device_support_audio_two_way; }
    public void setDevice_support_audio_two_way(boolean device_support_audio_two_way) { this.device_support_audio_two_way = device_support_audio_two_way; }
    public ArrayList<String> getOutputNameList() { return outputNameList; }
    public void setOutputNameList(ArrayList<String> outputNameList) { this.outputNameList = outputNameList; }
    public List<String> getPresetNameList() { return presetNameList; }
    public void setPresetNameList(List<String> presetNameList) { this.presetNameList = presetNameList; }
    public List<IOModules> getIoModulesList() { return ioModulesList; }

    /** One IO module of the device and the names of its outputs. */
    public static class IOModules implements Serializable {
        private static final long serialVersionUID = 1L;

        private String moduleName;
        private List<String> outputNameList = new ArrayList<>();

        public void setModuleName(String moduleName) { this.moduleName = moduleName; }
        public List<String> getOutputNameList() { return outputNameList; }
        public void setOutputNameList(List<String> outputNameList) { this.outputNameList = outputNameList; }
    }
}
