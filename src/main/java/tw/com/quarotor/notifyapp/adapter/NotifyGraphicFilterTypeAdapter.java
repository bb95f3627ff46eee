package tw.com.quarotor.notifyapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import tw.com.quarotor.notifyapp.R;

/**
 * Binds NotifyFilterTypeListItem rows with the same layout and logic as
 * NotifyEventFilterTypeAdapter. The icon tag and checkbox are refreshed on every bind.
 */
public class NotifyGraphicFilterTypeAdapter extends ArrayAdapter<NotifyFilterTypeListItem> {

	private LayoutInflater mInflater;
	private Context context;

	public NotifyGraphicFilterTypeAdapter(Context context, int textViewResourceId,
			List<NotifyFilterTypeListItem> objects) {
		super(context, textViewResourceId, objects);
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final NotifyFilterTypeListItem item = getItem(position);
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.one_notifyfilter_view_list_item_content, null);
			holder = new ViewHolder();
			holder.type_description = (TextView) convertView.findViewById(R.id.tv_type_name);
			holder.type_icon = (ImageView) convertView.findViewById(R.id.iv_image_type);
			holder.type_check = (CheckBox) convertView.findViewById(R.id.check_box_type_select);
			holder.type_icon.setTag(position);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// Reused rows get the current position as their icon tag, so the tag never points at
			// an earlier item.
			holder.type_icon.setTag(position);
		}

		holder.type_description.setText(item.type_description);

		// The visibility value comes straight from the item and must be a View visibility
		// constant.
		holder.type_icon.setVisibility(item.type_icon_Visibility);
		holder.type_icon.setImageBitmap(item.type_icon);

		// Checked state is set unconditionally, so a recycled row cannot show another item's
		// selection.
		holder.type_check.setChecked(item.isTypeCheck);

		return convertView;
	}

	/**
	 * The dropdown binding matches getView, so the spinner list and the closed view show the same
	 * state.
	 */
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {

		final NotifyFilterTypeListItem item = getItem(position);
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.one_notifyfilter_view_list_item_content, null);
			holder = new ViewHolder();
			holder.type_description = (TextView) convertView.findViewById(R.id.tv_type_name);
			holder.type_icon = (ImageView) convertView.findViewById(R.id.iv_image_type);
			holder.type_check = (CheckBox) convertView.findViewById(R.id.check_box_type_select);
			holder.type_icon.setTag(position);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			holder.type_icon.setTag(position);
		}

		holder.type_description.setText(item.type_description);

		holder.type_icon.setVisibility(item.type_icon_Visibility);
		holder.type_icon.setImageBitmap(item.type_icon);

		holder.type_check.setChecked(item.isTypeCheck);

		return convertView;
	}

	private class ViewHolder {
		TextView type_description;
		ImageView type_icon;
		CheckBox type_check;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
