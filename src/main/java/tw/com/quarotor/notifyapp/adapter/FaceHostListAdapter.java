/*
 * Binds HostListItem rows into the host_list_item layout, keeping a ViewHolder in each row's tag
 * so recycled rows skip view lookups. Every bind copies the name, model and expiry text and the
 * icon bitmap, along with the model and expiry visibility and the expiry color. The layout's
 * loading indicator is hidden once, when the row is first inflated. Item ids are the positions.
 */
package tw.com.quarotor.notifyapp.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import java.util.List;

import tw.com.quarotor.notifyapp.R;

public class FaceHostListAdapter extends ArrayAdapter<HostListItem> {

    private final String TAG = FaceHostListAdapter.class.getSimpleName();

    private class ViewHolder {
        TextView server_name;
        TextView server_model;
        TextView server_expired_time;
        ImageView eventIcon;
    }

    public FaceHostListAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List<HostListItem> items) {
        super(context, resource, items);
    }
    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        final HostListItem item = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.host_list_item, parent, false);
            // The progress bar is hidden only at inflation. This adapter never shows it again, so
            // recycled rows keep it hidden.
            convertView.findViewById(R.id.pb_loading_unread_count).setVisibility(View.GONE);
            
            holder = new ViewHolder();
            holder.server_name = (TextView) convertView.findViewById(R.id.tv_host_name);
            holder.server_model = (TextView) convertView.findViewById(R.id.tv_host_model);
            holder.server_expired_time = (TextView) convertView.findViewById(R.id.tv_host_expired_time);
            holder.eventIcon = (ImageView) convertView.findViewById(R.id.iv_host_icon);
            // The tag is set only when the row is created, so after recycling it still holds the
            // position of the first row this view displayed.
            holder.eventIcon.setTag(position);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Logs every bind at debug level. The item is not null-checked, so a null list entry
        // throws here.
        Log.d(TAG, "item.server_name:" + item.server_name);
        holder.server_name.setText(item.server_name);
        holder.server_model.setText(item.server_model);
        holder.server_model.setVisibility(item.txt_server_model_Visibility);
        holder.server_expired_time.setText(item.server_expired_time);
        holder.server_expired_time.setVisibility(item.txt_server_expired_time_Visibility);
        holder.server_expired_time.setTextColor(item.txt_server_expired_time_Color);
        // A null serverIcon clears whatever image the recycled view held.
        holder.eventIcon.setImageBitmap(item.serverIcon);

        return convertView;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
}
