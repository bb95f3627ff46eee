/*
 * Stand-in for the maker's SDK (geolib) bean of the same name: the SDK cannot be had, so this
 * plain Serializable holder carries what the app and the video-module stand-in read and write.
 */
package tw.com.quarotor.android.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.UUID;

import tw.com.quarotor.module.utility.common.Constants;

/**
 * One camera the app connects to (live view, playback, heat map): how to reach it, what the
 * connection found (DeviceConnectResultBean), its fisheye settings and its IO outputs. Each bean
 * gets its own device id when made; the id travels with it through Bundles.
 */
public class MyDeviceInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String deviceId = UUID.randomUUID().toString();
    private Long keyId;
    private String cameraIndex;
    private String webPort;
    private String commandPort;
    private String em;
    private String eu;
    private String uid;
    private String username;
    private String password;
    private String hostname;
    private String modelID;
    private Constants.DEVICE_CONNECT_TYPE connectType;
    private Constants.CLOUD_CENTER_HOST_TYPE cloudCenter_type;
    private Constants.DEVICE_CONNECT_STATUS connectStatus = Constants.DEVICE_CONNECT_STATUS.DEVICE_CONNECT_STATUS_NONE;
    private FisheyeControllerInfoBean fisheyeControllerInfo;
    private ArrayList<OutputBean> outputBeanList = new ArrayList<>();
    private DeviceConnectResultBean deviceConnectResultBean;

    public String getDeviceId() { return deviceId; }
    public Long getKeyId() { return keyId; }
    public String getCameraIndex() { return cameraIndex; }
    public void setCameraIndex(String cameraIndex) { this.cameraIndex = cameraIndex; }
    public void setWebPort(String webPort) { this.webPort = webPort; }
    public void setCommandPort(String commandPort) { this.commandPort = commandPort; }
    public String getEm() { return em; }
    public void setEm(String em) { this.em = em; }
    public void setEu(String eu) { this.eu = eu; }
    public void setUid(String uid) { this.uid = uid; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public void setPassword(String password) { this.password = password; }
    public String getHostname() { return hostname; }
    public void setHostname(String hostname) { this.hostname = hostname; }
    public String getModelID() { return modelID; }
    public void setModelID(String modelID) { this.modelID = modelID; }
    public void setConnectType(Constants.DEVICE_CONNECT_TYPE connectType) { this.connectType = connectType; }
    public Constants.CLOUD_CENTER_HOST_TYPE getCloudCenter_type() { return cloudCenter_type; }
    public void setCloudCenter_type(Constants.CLOUD_CENTER_HOST_TYPE cloudCenter_type) { this.cloudCenter_type = cloudCenter_type; }
    public Constants.DEVICE_CONNECT_STATUS getConnectStatus() { return connectStatus; }
    public void setConnectStatus(Constants.DEVICE_CONNECT_STATUS connectStatus) { this.connectStatus = connectStatus; }
    public FisheyeControllerInfoBean getFisheyeControllerInfo() { return fisheyeControllerInfo; }
    public void setFisheyeControllerInfo(FisheyeControllerInfoBean fisheyeControllerInfo) { this.fisheyeControllerInfo = fisheyeControllerInfo; }
    public ArrayList<OutputBean> getOutputBeanList() { return outputBeanList; }
    public void setOutputBeanList(ArrayList<OutputBean> outputBeanList) { this.outputBeanList = outputBeanList; }
    public DeviceConnectResultBean getDeviceConnectResultBean() { return deviceConnectResultBean; }
    public void setDeviceConnectResultBean(DeviceConnectResultBean deviceConnectResultBean) { this.deviceConnectResultBean = deviceConnectResultBean; }

    /** One IO output of the device, with the name the user gave it. */
    public static class OutputBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private Long keyId;
        private Long cameraId;
        private String displayname;
        private int module_index;
        private int output_index;

        public Long getKeyId() { return keyId; }
        public void setKeyId(Long keyId) { this.keyId = keyId; }
        public void setCameraId(Long cameraId) { this.cameraId = cameraId; }
        public String getDisplayname() { return displayname; }
        public void setDisplayname(String displayname) { this.displayname = displayname; }
        public int getModule_index() { return module_index; }
        public void setModule_index(int module_index) { this.module_index = module_index; }
        public int getOutput_index() { return output_index; }
        public void setOutput_index(int output_index) { this.output_index = output_index; }
    }
}
