/*
 * Serializable data for one host row: id, name, model and expiry text, visibility and color ints
 * for model, expiry and unread count, a nullable Integer unread count and an icon bitmap.
 */
package tw.com.quarotor.notifyapp.adapter;

import android.graphics.Bitmap;

import java.io.Serializable;

public class HostListItem implements Serializable{
	private static final long serialVersionUID = 7083847686780873056L;
	public String host_id;
	public String server_name;
	public String server_model;
	public String server_expired_time;
	public int txt_server_model_Visibility;
	public int txt_server_expired_time_Visibility;
	public int txt_server_expired_time_Color;

	public int txt_unread_count_Visibility;
	public int txt_unread_count_Color;
	public Integer unreadCount;

	public Bitmap serverIcon;
}
