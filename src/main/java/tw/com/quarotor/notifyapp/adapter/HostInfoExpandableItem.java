/*
 * Serializable data for one host group header: name and model, four POS text values, visibility
 * ints for the model text and the POS detail block, an unread count, an icon bitmap and an online
 * flag.
 */
package tw.com.quarotor.notifyapp.adapter;

import android.graphics.Bitmap;

import java.io.Serializable;

public class HostInfoExpandableItem implements Serializable{
	private static final long serialVersionUID = 7083847686780873056L;
	public String server_name;
	public String server_model;
	public int txt_server_model_Visibility;
	public String host_pos_money;
	public String host_pos_count;
	public String host_pos_people;
	public String host_pos_converte;
	public int linearLayout_host_pos_detail_Visibility;
	public String unread_count;
	public Bitmap serverIcon;
	public boolean isOnLine;
}
