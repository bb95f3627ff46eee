/*
 * Builds the request for a host's statistics query and keeps the time window that was sent. The
 * host id and start time come from the sharing owner when the host is shared. Both window edges
 * are shifted by the device's raw time-zone offset, and the start is never earlier than the user's
 * chosen start.
 */
package tw.com.quarotor.notifyapp.utils;

import android.text.TextUtils;

import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import tw.com.quarotor.android.bean.QueryStatisticDataSelectedDeviceBean_v2;
import tw.com.quarotor.notifyapp.geonotifdao.Host;

public class StaticGraphicUtil {

    private static final String TAG = StaticGraphicUtil.class.getSimpleName();

    /**
     * Result of one prepare call. The ByUserChoose start may be a later share start, while
     * userSelectTimeStart is the user's own shifted start; both end fields hold the same value.
     */
    public static class ResultBean {
        private QueryStatisticDataSelectedDeviceBean_v2 bean;

        private long startTimeByUserChoose;
        private long endTimeByUserChoose;

        private long userSelectTimeStart;
        private long userSelectTimeEnd;

        public QueryStatisticDataSelectedDeviceBean_v2 getBean() {
            return bean;
        }

        public void setBean(QueryStatisticDataSelectedDeviceBean_v2 bean) {
            this.bean = bean;
        }

        public long getStartTimeByUserChoose() {
            return startTimeByUserChoose;
        }

        public void setStartTimeByUserChoose(long startTimeByUserChoose) {
            this.startTimeByUserChoose = startTimeByUserChoose;
        }

        public long getEndTimeByUserChoose() {
            return endTimeByUserChoose;
        }

        public void setEndTimeByUserChoose(long endTimeByUserChoose) {
            this.endTimeByUserChoose = endTimeByUserChoose;
        }

        public long getUserSelectTimeStart() {
            return userSelectTimeStart;
        }

        public void setUserSelectTimeStart(long userSelectTimeStart) {
            this.userSelectTimeStart = userSelectTimeStart;
        }

        public long getUserSelectTimeEnd() {
            return userSelectTimeEnd;
        }

        public void setUserSelectTimeEnd(long userSelectTimeEnd) {
            this.userSelectTimeEnd = userSelectTimeEnd;
        }
    }

    /**
     * Returns null when host is null or indexArray is null or empty. startTime and endTime are
     * treated as seconds, because the offset added to them is converted to seconds.
     */
    public static ResultBean prepareQueryStatisticDataList(String hostId, Host host, long startTime, long endTime, List<Integer> indexArray, Boolean selectIsToday) {

        if (host == null || indexArray == null || indexArray.isEmpty()) { // 真的防呆QQ
            return null;
        }

        // 同享給別人的
        long shareStartTime;
        // A share start counts only when the host has a non-empty original host id and a non-null
        // start; otherwise it falls back to 0.
        if (!TextUtils.isEmpty(host.getShare_original_hid()) && host.getShare_start_time() != null) {
            shareStartTime = host.getShare_start_time();
        } else {
            shareStartTime = 0;
        }

        GregorianCalendar calendar = new GregorianCalendar();
        TimeZone timeZone = calendar.getTimeZone();
        // getRawOffset excludes daylight saving. At UTC+8 it is 28800000 ms, which gives 28800 s.
        int offset = timeZone.getRawOffset();
        long offsetSec = offset / 1000;
        shareStartTime = (shareStartTime + offsetSec);
        long userSelectTimeStart = startTime + offsetSec;

        // Example at UTC+8: a share start of 500 becomes 29300 and a user start of 1000 becomes
        // 29800, so 29800 is used. A missing share start becomes just the offset, which is also
        // replaced for any positive start.
        if (shareStartTime < userSelectTimeStart || shareStartTime == 0) {
            shareStartTime = userSelectTimeStart;
        }

        String hostidTemp;
        // A shared host is queried under the owner's id, even when no share start is set.
        if (!TextUtils.isEmpty(host.getShare_original_hid())) {
            hostidTemp = host.getShare_original_hid();
        } else {
            hostidTemp = hostId;
        }

        QueryStatisticDataSelectedDeviceBean_v2 queryStatisticDataList = new QueryStatisticDataSelectedDeviceBean_v2();
        queryStatisticDataList.setHostId(hostidTemp);
        queryStatisticDataList.setIndexArray(indexArray);
        queryStatisticDataList.setQueryStartTime(shareStartTime); // 丟給Server的時間是用Client端時區轉換過的
        long userSelectTimeEnd = endTime + offsetSec;
        queryStatisticDataList.setQueryEndTime(userSelectTimeEnd); // 丟給Server的時間是用Client端時區轉換過的

        ResultBean another = new ResultBean();
        another.setStartTimeByUserChoose(shareStartTime);
        another.setEndTimeByUserChoose(userSelectTimeEnd);
        another.setBean(queryStatisticDataList);
        another.setUserSelectTimeStart(userSelectTimeStart);
        another.setUserSelectTimeEnd(userSelectTimeEnd);
        return another;
    }


}
