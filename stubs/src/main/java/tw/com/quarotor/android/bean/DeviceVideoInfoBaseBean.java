/*
 * Stand-in for the maker's SDK (geolib) bean of the same name: the SDK cannot be had, so this
 * plain Serializable holder carries what the app and the video-module stand-in read and write.
 */
package tw.com.quarotor.android.bean;

import java.io.Serializable;

/** One decoded video frame as the video module hands it on, with its trial mark. */
public class DeviceVideoInfoBaseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean trialVersion;

    public boolean isTrialVersion() { return trialVersion; }
    public void setTrialVersion(boolean trialVersion) { this.trialVersion = trialVersion; }

    /** A text the device lays over the video (e.g. a POS receipt line). */
    public static class TextOverlapInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        private String text;

        public String getText() { return text; }
    }
}
