package tw.com.quarotor.notifyapp.adapter;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * Serializable host header data. POS figures are kept as strings and need parsing before any
 * arithmetic.
 */
public class PosInfoExpandableItem implements Serializable {
	private static final long serialVersionUID = 7083847686780873056L;
	public String server_name;
	public String server_model;
	public String unread_count;
	public String host_pos_money;
	public String host_pos_people;
	public String host_pos_converte;
	public String host_pos_count;
	public transient Bitmap serverIcon;
	public int linearLayout_host_pos_detail_Visibility;
	public int txt_server_model_Visibility;
	public boolean isOnLine;
}
