/*
 * Serializable, cloneable record of one stored message. It holds ids, host and device
 * descriptions, the event time as a string plus UTC and local longs, the timezone and DST flag,
 * event type ids, device indexes, status, user name and snapshot details. There are no field
 * initializers, so a new bean holds 0 in every number and null in every String and in the Boolean.
 * clone gives a field-by-field copy, and because every field is a primitive, String or Boolean,
 * setting a field on the copy does not change the original.
 */
package tw.com.quarotor.notifyapp.bean;

import java.io.Serializable;

/**
 * 訊息內容書面化
 */
public class MessageInfoBean implements Cloneable, Serializable{
	/**
	 * Fixed serialization version; changing it makes instances serialized with the current value
	 * fail to deserialize.
	 */
	private static final long	serialVersionUID	= -1413472383227154365L;
	/**
	 * message_id is a long while message_guid is an int, so the two cannot hold the same range of
	 * values.
	 */
	private long message_id;
	private int message_guid;
	private int message_service_type_id;
	private String message_event_host_id_info;
	private int message_event_host_type_id;
	private String message_event_host_name;
	private String message_event_device_name;
	private String message_event_object_id_info;
	private String message_event_time;
	/**
	 * UTC and local event times are stored separately; setting one does not update the other or
	 * message_event_time.
	 */
	private long   message_event_utc_long_tme;
	private long   message_event_local_long_tme;
	private String message_event_timezone_id;
	/**
	 * Boxed so it can be null, which is its value until set; unboxing it while null throws a
	 * NullPointerException.
	 */
	private Boolean message_event_dst_rollback;
	private int message_event_type_id;
	private int message_event_type2_id;
	/**
	 * Reached only through getMessage_event_device_index3 and setMessage_event_device_index3;
	 * there is no getter or setter named for type3.
	 */
	private int message_event_type3_id;
	private int message_event_device_index1;
	private int message_event_device_index2;
	private int message_status_id;
	private String username;

	private String message_snapshot_url;
	private String message_snapshot_type;

	@Override
	public MessageInfoBean clone() {
		try {
			return (MessageInfoBean) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return null;
		}
	}

	public long getMessage_id() {
		return message_id;
	}

	public void setMessage_id(long message_id) {
		this.message_id = message_id;
	}

	public int getMessage_guid() {
		return message_guid;
	}

	public void setMessage_guid(int message_guid) {
		this.message_guid = message_guid;
	}

	public int getMessage_service_type_id() {
		return message_service_type_id;
	}

	public void setMessage_service_type_id(int message_service_type_id) {
		this.message_service_type_id = message_service_type_id;
	}

	public String getMessage_event_host_id_info() {
		return message_event_host_id_info;
	}

	public void setMessage_event_host_id_info(String message_event_host_id_info) {
		this.message_event_host_id_info = message_event_host_id_info;
	}

	public int getMessage_event_host_type_id() {
		return message_event_host_type_id;
	}

	public void setMessage_event_host_type_id(int message_event_host_type_id) {
		this.message_event_host_type_id = message_event_host_type_id;
	}

	public String getMessage_event_host_name() {
		return message_event_host_name;
	}

	public void setMessage_event_host_name(String message_event_host_name) {
		this.message_event_host_name = message_event_host_name;
	}

	public String getMessage_event_device_name() {
		return message_event_device_name;
	}

	public void setMessage_event_device_name(String message_event_device_name) {
		this.message_event_device_name = message_event_device_name;
	}

	public String getMessage_event_object_id_info() {
		return message_event_object_id_info;
	}

	public void setMessage_event_object_id_info(String message_event_object_id_info) {
		this.message_event_object_id_info = message_event_object_id_info;
	}

	public String getMessage_event_time() {
		return message_event_time;
	}

	public void setMessage_event_time(String message_event_time) {
		this.message_event_time = message_event_time;
	}

	public long getMessage_event_utc_long_tme() {
		return message_event_utc_long_tme;
	}

	public void setMessage_event_utc_long_tme(long message_event_utc_long_tme) {
		this.message_event_utc_long_tme = message_event_utc_long_tme;
	}

	public long getMessage_event_local_long_tme() {
		return message_event_local_long_tme;
	}

	public void setMessage_event_local_long_tme(long message_event_local_long_tme) {
		this.message_event_local_long_tme = message_event_local_long_tme;
	}

	public String getMessage_event_timezone_id() {
		return message_event_timezone_id;
	}

	public void setMessage_event_timezone_id(String message_event_timezone_id) {
		this.message_event_timezone_id = message_event_timezone_id;
	}

	public Boolean getMessage_event_dst_rollback() {
		return message_event_dst_rollback;
	}

	public void setMessage_event_dst_rollback(Boolean message_event_dst_rollback) {
		this.message_event_dst_rollback = message_event_dst_rollback;
	}

	public int getMessage_event_type_id() {
		return message_event_type_id;
	}

	public void setMessage_event_type_id(int message_event_type_id) {
		this.message_event_type_id = message_event_type_id;
	}

	public int getMessage_event_type2_id() {
		return message_event_type2_id;
	}

	public void setMessage_event_type2_id(int message_event_type2_id) {
		this.message_event_type2_id = message_event_type2_id;
	}

	public int getMessage_event_device_index1() {
		return message_event_device_index1;
	}

	public void setMessage_event_device_index1(int message_event_device_index1) {
		this.message_event_device_index1 = message_event_device_index1;
	}

	public int getMessage_event_device_index2() {
		return message_event_device_index2;
	}

	public void setMessage_event_device_index2(int message_event_device_index2) {
		this.message_event_device_index2 = message_event_device_index2;
	}

	public int getMessage_status_id() {
		return message_status_id;
	}

	public void setMessage_status_id(int message_status_id) {
		this.message_status_id = message_status_id;
	}

	/**
	 * Returns message_event_type3_id: device index 3 and type 3 share this one field.
	 */
	public int getMessage_event_device_index3() {
		return message_event_type3_id;
	}

	/**
	 * Writes the same field that getMessage_event_device_index3 reads.
	 */
	public void setMessage_event_device_index3(int message_event_type3_id) {
		this.message_event_type3_id = message_event_type3_id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getMessage_snapshot_url() {
		return message_snapshot_url;
	}

	public void setMessage_snapshot_url(String message_snapshot_url) {
		this.message_snapshot_url = message_snapshot_url;
	}

	public String getMessage_snapshot_type() {
		return message_snapshot_type;
	}

	public void setMessage_snapshot_type(String message_snapshot_type) {
		this.message_snapshot_type = message_snapshot_type;
	}
}
