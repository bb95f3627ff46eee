/*
 * Holds the display values for one purchase host row: the icon bitmap, texts, and visibility and
 * colour ints that the adapter passes directly to setVisibility and setTextColor.
 */
package tw.com.quarotor.notifyapp.adapter;

import android.graphics.Bitmap;

import java.io.Serializable;

public class PurchaseHostListItem implements Serializable {
	private static final long serialVersionUID = 7083847686780873056L;

	public Bitmap serverIcon;
	public String server_name;
	public String server_model;
	public int txt_server_model_Visibility;
	public String server_expired_time;
	public int txt_server_expired_time_Visibility;
	public int txt_server_expired_time_Color;
	
	public String unread_count;
	public int btn_unread_count_Visibility;
	public int txt_unread_count_Color;
	
}
