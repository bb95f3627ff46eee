package tw.com.quarotor.notifyapp.common;

import java.util.ArrayList;
import java.util.List;

import tw.com.quarotor.android.bean.EventInfoBean;

/**
 * Holds the events of the event list screens, shared by them; the result screens clear it when
 * they close.
 */
public class GeoMessageInfoListManage {

	private static final List<EventInfoBean.EventInfo> eventInfoList = new ArrayList<EventInfoBean.EventInfo>();

	public static List<EventInfoBean.EventInfo> getEventInfoList() {
		return eventInfoList;
	}

	public static void clearEventInfoList() {
		eventInfoList.clear();
	}
}
