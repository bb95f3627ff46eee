package tw.com.quarotor.notifyapp.adapter;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * Group data for PosGraphicExpandableListAdapter and the key of its child map. With no
 * equals/hashCode, keys match by identity.
 */
public class PosGraphicExpandableItem implements Serializable {
	private static final long serialVersionUID = -620237310630835039L;
	public String server_name;
	public String server_model;
	public String hostId;
	public String unread_count;
	public Bitmap serverIcon;
	public int linearLayout_host_pos_detail_Visibility;
	public int txt_server_model_Visibility;
	public boolean isOnLine;
	public boolean posTypeCheck;
}
