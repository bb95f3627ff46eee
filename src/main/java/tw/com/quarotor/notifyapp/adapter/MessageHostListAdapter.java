package tw.com.quarotor.notifyapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import java.util.List;

import tw.com.quarotor.notifyapp.R;

/**
 * Adapter for host rows. Each row shows the name, model, expiry text, icon and an unread
 * indicator. Row ids are positions.
 */
public class MessageHostListAdapter extends ArrayAdapter<HostListItem> {

	private final String TAG = MessageHostListAdapter.class.getSimpleName();
	public MessageHostListAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List<HostListItem> objects) {
		super(context, resource, objects);
	}

	@NonNull
	@Override
	public View getView(final int position, View convertView,
						@NonNull ViewGroup parent) {
		final HostListItem item = getItem(position);

		final ViewHolder holder;
		// The ViewHolder is kept in the row's tag, so the findViewById lookups run only when a row
		// is first inflated and are reused after that.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.host_list_item, parent, false);
			holder = new ViewHolder();
			holder.server_name = convertView.findViewById(R.id.tv_host_name);
			holder.server_model = convertView.findViewById(R.id.tv_host_model);
			holder.server_expired_time = convertView.findViewById(R.id.tv_host_expired_time);
			holder.eventIcon = convertView.findViewById(R.id.iv_host_icon);
			holder.txt_unread_count = convertView.findViewById(R.id.tv_host_status);
			holder.eventIcon.setTag(position);
			holder.progressBar = convertView.findViewById(R.id.pb_loading_unread_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Log.d(TAG, "item.server_name:" + item.server_name);

		// A null unreadCount means the count has not arrived yet, so the spinner is shown in place
		// of the status text.
		if (item.unreadCount == null) {
			Log.d(TAG, "item.unreadCount null");
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.txt_unread_count.setVisibility(View.GONE);
		} else {
			Log.d(TAG, "item.unreadCount not null");
			holder.progressBar.setVisibility(View.GONE);

			// Only a positive count shows the red "new" label. Zero or a negative count hides it.
			if (item.unreadCount > 0) {
				holder.txt_unread_count.setText(R.string.g_new);
				holder.txt_unread_count.setTextColor(Color.RED);
				holder.txt_unread_count.setVisibility(View.VISIBLE);
			} else {
				holder.txt_unread_count.setVisibility(View.GONE);
			}
		}

		holder.server_name.setText(item.server_name);
		holder.server_model.setText(item.server_model);
		// Visibility and color are taken directly from the item, so those fields must hold View
		// visibility constants and color ints.
		holder.server_model.setVisibility(item.txt_server_model_Visibility);

		holder.server_expired_time.setText(item.server_expired_time);
		holder.server_expired_time.setVisibility(item.txt_server_expired_time_Visibility);
		holder.server_expired_time.setTextColor(item.txt_server_expired_time_Color);

		holder.eventIcon.setImageBitmap(item.serverIcon);

		return convertView;
	}

	private class ViewHolder {
		TextView server_name;
		TextView server_model;
		TextView server_expired_time;
		ImageView eventIcon;
		TextView txt_unread_count;
		ProgressBar progressBar;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
