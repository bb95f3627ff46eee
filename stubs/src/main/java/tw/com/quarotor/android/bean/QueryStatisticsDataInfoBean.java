/*
 * Stand-in for the maker's SDK (geolib) bean of the same name: the cloud servers and the SDK
 * cannot be had, so this plain Serializable holder carries what the app and the cloud stand-in
 * (GeoUtilityLib) exchange.
 */
package tw.com.quarotor.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** One host's statistics (reply 47): for each device asked, the sums per hour or per day. */
public class QueryStatisticsDataInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String host_id;
    private ArrayList<StatisticsDataInfo> statistics_data_list = new ArrayList<>();

    public String getHost_id() { return host_id; }
    public void setHost_id(String host_id) { this.host_id = host_id; }
    public ArrayList<StatisticsDataInfo> getStatistics_data_list() { return statistics_data_list; }

    public static class StatisticsDataInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        private int device_index;
        private ArrayList<StatisticsInfo> statistics_info_list = new ArrayList<>();

        public int getDevice_index() { return device_index; }
        public void setDevice_index(int device_index) { this.device_index = device_index; }
        public ArrayList<StatisticsInfo> getStatistics_info_list() { return statistics_info_list; }
        public void setStatistics_info_list(ArrayList<StatisticsInfo> statistics_info_list) { this.statistics_info_list = statistics_info_list; }

        /**
         * The sums of one hour or one day. local_time and start_time: the period's start as the
         * host's wall-clock time written as posix seconds; event_time: the same instant in UTC
         * posix seconds.
         */
        public static class StatisticsInfo implements Serializable {
            private static final long serialVersionUID = 1L;

            private double trans_amount;
            private long trans_count;
            private long counter_in;
            private long counter_out;
            private long event_time;
            private long local_time;
            private long start_time;

            public double getTrans_amount() { return trans_amount; }
            public void setTrans_amount(double trans_amount) { this.trans_amount = trans_amount; }
            public long getTrans_count() { return trans_count; }
            public void setTrans_count(long trans_count) { this.trans_count = trans_count; }
            public long getCounter_in() { return counter_in; }
            public void setCounter_in(long counter_in) { this.counter_in = counter_in; }
            public long getCounter_out() { return counter_out; }
            public void setCounter_out(long counter_out) { this.counter_out = counter_out; }
            public long getEvent_time() { return event_time; }
            public void setEvent_time(long event_time) { this.event_time = event_time; }
            public long getLocal_time() { return local_time; }
            public void setLocal_time(long local_time) { this.local_time = local_time; }
            public long getStart_time() { return start_time; }
            public void setStart_time(long start_time) { this.start_time = start_time; }
        }
    }
}
