/*
 * Plain mutable holder for the extra fields carried with a notification event, with no validation
 * or logic beyond getters and setters. Each field starts with a sentinel so callers can tell unset
 * from set: "-1" for the guid and index strings, -1 for the int fields, 0 for the long times, ""
 * for most strings, and null for source_type_format, mguid and dst_rollback. m_guid and mguid are
 * separate fields with different defaults, and setting one does not touch the other.
 */
package tw.com.quarotor.notifyapp.bean;

import java.util.ArrayList;

public class JsonInfoBean {

	//Notification Extra Info
	private String m_guid = "-1";
	/**
	 * Defaults to null rather than "", so callers must null-check it before calling string methods
	 * on it.
	 */
	private String source_type_format = null;
	private String mguid = null;
	private String m_svr_IP = "";
	private String m_svr_Port = "";
	/**
	 * Index values are kept as strings with "-1" as the unset marker, so any numeric use needs
	 * parsing by the caller.
	 */
	private String m_index = "-1";
	private String m_index2 = "-1";
	private String m_index3 = "-1";
	private String m_trigger_time = "";
	/**
	 * Both received times start at 0 until set, and the class does not convert between the local
	 * and UTC values.
	 */
	private long received_local_event_time = 0;
	private long received_utc_event_time = 0;
	private String timezone_id = "";
	/**
	 * A Boolean, not a boolean, so it has three states: null (unset, the default), true and false.
	 */
	private Boolean dst_rollback = null;
	private String m_video_start_time = "";
	private String m_type = "";
	/**
	 * The int fields default to -1, not 0, so a real value of 0 stays distinguishable from unset.
	 */
	private int m_event_type = -1;
	private String m_FW_Version = "";
	private String m_mac = "";
	private String bUsePortal = "";
	private String device_name = "";
	private String h_id = "";
	private int h_type = -1;
	private String h_name = "";
	private String object_id = "";
	private int e_id = -1;
	private int i2 = -1;
	private String s_type = "";
	private String host_name = "";
	private String raw_data = "";
	private long e_time = 0;
	private String snapshot_url = "";
	private String snapshot_type = "";

	/**
	 * Starts as an empty list, so a fresh bean does not return null here unless setExtraInfo is
	 * later given null.
	 */
	private ArrayList<String> extraInfo = new ArrayList<>();

	public String getM_guid() {
		return m_guid;
	}

	public void setM_guid(String m_guid) {
		this.m_guid = m_guid;
	}

	public String getSource_type_format() {
		return source_type_format;
	}

	public void setSource_type_format(String source_type_format) {
		this.source_type_format = source_type_format;
	}

	public String getMguid() {
		return mguid;
	}

	public void setMguid(String mguid) {
		this.mguid = mguid;
	}


	public String getM_svr_IP() {
		return m_svr_IP;
	}

	public void setM_svr_IP(String m_svr_IP) {
		this.m_svr_IP = m_svr_IP;
	}

	public String getM_svr_Port() {
		return m_svr_Port;
	}

	public void setM_svr_Port(String m_svr_Port) {
		this.m_svr_Port = m_svr_Port;
	}

	public String getM_index() {
		return m_index;
	}

	public void setM_index(String m_index) {
		this.m_index = m_index;
	}

	public String getM_trigger_time() {
		return m_trigger_time;
	}

	public void setM_trigger_time(String m_trigger_time) {
		this.m_trigger_time = m_trigger_time;
	}

	public long getReceived_local_event_time() {
		return received_local_event_time;
	}

	public void setReceived_local_event_time(long received_local_event_time) {
		this.received_local_event_time = received_local_event_time;
	}

	public long getReceived_utc_event_time() {
		return received_utc_event_time;
	}

	public void setReceived_utc_event_time(long received_utc_event_time) {
		this.received_utc_event_time = received_utc_event_time;
	}

	public String getTimezone_id() {
		return timezone_id;
	}

	public void setTimezone_id(String timezone_id) {
		this.timezone_id = timezone_id;
	}

	/**
	 * Returns the boxed value; assigning it to a primitive boolean while it is null throws a
	 * NullPointerException.
	 */
	public Boolean getDst_rollback() {
		return dst_rollback;
	}

	public void setDst_rollback(Boolean dst_rollback) {
		this.dst_rollback = dst_rollback;
	}

	public String getM_video_start_time() {
		return m_video_start_time;
	}

	public void setM_video_start_time(String m_video_start_time) {
		this.m_video_start_time = m_video_start_time;
	}

	public String getM_type() {
		return m_type;
	}

	public void setM_type(String m_type) {
		this.m_type = m_type;
	}

	public int getM_event_type() {
		return m_event_type;
	}

	public void setM_event_type(int m_event_type) {
		this.m_event_type = m_event_type;
	}

	public String getM_FW_Version() {
		return m_FW_Version;
	}

	public void setM_FW_Version(String m_FW_Version) {
		this.m_FW_Version = m_FW_Version;
	}

	public String getM_mac() {
		return m_mac;
	}

	public void setM_mac(String m_mac) {
		this.m_mac = m_mac;
	}

	public String getbUsePortal() {
		return bUsePortal;
	}

	public void setbUsePortal(String bUsePortal) {
		this.bUsePortal = bUsePortal;
	}

	public String getDevice_name() {
		return device_name;
	}

	public void setDevice_name(String device_name) {
		this.device_name = device_name;
	}

	public String getH_id() {
		return h_id;
	}

	public void setH_id(String h_id) {
		this.h_id = h_id;
	}

	public int getH_type() {
		return h_type;
	}

	public void setH_type(int h_type) {
		this.h_type = h_type;
	}

	public String getH_name() {
		return h_name;
	}

	public void setH_name(String h_name) {
		this.h_name = h_name;
	}

	public String getObject_id() {
		return object_id;
	}

	public void setObject_id(String object_id) {
		this.object_id = object_id;
	}

	public int getE_id() {
		return e_id;
	}

	public void setE_id(int e_id) {
		this.e_id = e_id;
	}

	public int getI2() {
		return i2;
	}

	public void setI2(int i2) {
		this.i2 = i2;
	}

	public String getS_type() {
		return s_type;
	}

	public void setS_type(String s_type) {
		this.s_type = s_type;
	}

	public String getHost_name() {
		return host_name;
	}

	public void setHost_name(String host_name) {
		this.host_name = host_name;
	}

	public String getRaw_data() {
		return raw_data;
	}

	public void setRaw_data(String raw_data) {
		this.raw_data = raw_data;
	}

	public long getE_time() {
		return e_time;
	}

	public void setE_time(long e_time) {
		this.e_time = e_time;
	}

	public String getM_index2() {
		return m_index2;
	}

	public void setM_index2(String m_index2) {
		this.m_index2 = m_index2;
	}

	public String getM_index3() {
		return m_index3;
	}

	public void setM_index3(String m_index3) {
		this.m_index3 = m_index3;
	}

	/**
	 * Returns the bean's own list, not a copy, so adding to the result changes this bean.
	 */
	public ArrayList<String> getExtraInfo() {
		return extraInfo;
	}

	/**
	 * Stores the given reference as is: later changes to the caller's list show through this bean,
	 * and null is accepted.
	 */
	public void setExtraInfo(ArrayList<String> extraInfo) {
		this.extraInfo = extraInfo;
	}

	public String getSnapshot_url() {
		return snapshot_url;
	}

	public void setSnapshot_url(String snapshot_url) {
		this.snapshot_url = snapshot_url;
	}

	public String getSnapshot_type() {
		return snapshot_type;
	}

	public void setSnapshot_type(String snapshot_type) {
		this.snapshot_type = snapshot_type;
	}
}
