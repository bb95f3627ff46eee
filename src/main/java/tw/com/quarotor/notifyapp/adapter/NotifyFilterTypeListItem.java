package tw.com.quarotor.notifyapp.adapter;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * Row data for the filter-type adapters. isTypeCheck drives the checkbox on every bind.
 */
public class NotifyFilterTypeListItem implements Serializable {
	private static final long serialVersionUID = -3854151785079619979L;
	public String type_description;
	public int type_icon_Visibility;
	public Bitmap type_icon;
	public boolean isTypeCheck;
}
