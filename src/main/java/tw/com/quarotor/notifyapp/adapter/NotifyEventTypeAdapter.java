package tw.com.quarotor.notifyapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import tw.com.quarotor.notifyapp.R;

/**
 * Adapter for event-type spinner entries, each with a description and an icon.
 */
public class NotifyEventTypeAdapter extends ArrayAdapter<NotifyTypeListItem> {

    private LayoutInflater mInflater;
    private Context context;

    public NotifyEventTypeAdapter(Context context, int textViewResourceId,
                                  List<NotifyTypeListItem> objects) {
        super(context, textViewResourceId, objects);
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final NotifyTypeListItem item = getItem(position);
        ViewHolder holder = null;

        // Text and bitmap are applied in both branches because a reused row still carries the
        // previous item's values.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.one_notifyevent_spinner_view_list_item_content, null);
            holder = new ViewHolder();
            holder.type_description = (TextView) convertView.findViewById(R.id.tv_title);
            holder.type_description.setText(item.type_description);
            holder.type_icon = (ImageView) convertView.findViewById(R.id.iv_Icon);
            holder.type_icon.setImageBitmap(item.type_icon);
            // The closed spinner view always hides the icon. getDropDownView never sets
            // visibility, so dropdown rows keep the layout's own icon visibility.
            holder.type_icon.setVisibility(View.GONE);

            holder.type_icon.setTag(position);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.type_icon.setImageBitmap(item.type_icon);
            holder.type_icon.setVisibility(View.GONE);
            holder.type_description.setText(item.type_description);
            // Resets the tag so it matches the position now bound to this reused row.
            holder.type_icon.setTag(position);
        }
        return convertView;
    }

    /**
     * Dropdown rows bind text, icon and tag just like getView, except that they leave icon
     * visibility alone.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        final NotifyTypeListItem item = getItem(position);
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.one_notifyevent_spinner_view_list_item_content, null);
            holder = new ViewHolder();
            holder.type_description = (TextView) convertView.findViewById(R.id.tv_title);
            holder.type_description.setText(item.type_description);
            holder.type_icon = (ImageView) convertView.findViewById(R.id.iv_Icon);
            holder.type_icon.setImageBitmap(item.type_icon);
            holder.type_icon.setTag(position);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.type_icon.setImageBitmap(item.type_icon);
            holder.type_description.setText(item.type_description);

            holder.type_icon.setTag(position);
        }

        return convertView;
    }

    private class ViewHolder {
        TextView type_description;
        ImageView type_icon;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
