package tw.com.quarotor.notifyapp.adapter;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * Row data for NotifyEventTypeAdapter: label text and icon bitmap.
 */
public class NotifyTypeListItem implements Serializable {
	private static final long serialVersionUID = -3854151785079619979L;
	public String type_description;
	public Bitmap type_icon;

}
