/*
 * Stand-in for the maker's SDK (geolib) bean of the same name: the SDK cannot be had, so this
 * plain Serializable holder carries what the app and the video-module stand-in read and write.
 */
package tw.com.quarotor.android.bean;

import java.io.Serializable;

/** A list of recorded events to play back. */
public class PlaybackListInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /** One recorded event: its start (posix seconds) and whether it lies in a DST roll-back hour. */
    public static class RpbEventListData implements Serializable {
        private static final long serialVersionUID = 1L;

        private Integer startTime;
        private Boolean isDstRollbackEvent;

        public Integer getStartTime() { return startTime; }
        public void setStartTime(Integer startTime) { this.startTime = startTime; }
        public Boolean getIsDstRollbackEvent() { return isDstRollbackEvent; }
        public void setIsDstRollbackEvent(Boolean isDstRollbackEvent) { this.isDstRollbackEvent = isDstRollbackEvent; }
    }
}
