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
 * Adapter for filter-type rows with a description, an optional icon and a checkbox. getView and
 * getDropDownView bind the same way, so the adapter behaves alike as a list and as a spinner
 * dropdown.
 */
public class NotifyEventFilterTypeAdapter extends ArrayAdapter<NotifyFilterTypeListItem> {

    private LayoutInflater mInflater;
    private Context context;

    public NotifyEventFilterTypeAdapter(Context context, int textViewResourceId,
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
            // The icon tag is rewritten on reuse, so it always holds the position now bound, not
            // the one the row was inflated for.
            holder.type_icon.setTag(position);
        }

        holder.type_description.setText(item.type_description);

        // type_icon_Visibility goes straight to setVisibility, so it must be VISIBLE, INVISIBLE or
        // GONE.
        holder.type_icon.setVisibility(item.type_icon_Visibility);
        holder.type_icon.setImageBitmap(item.type_icon);

        // The checked state is set on every bind. Otherwise a recycled row would keep the previous
        // item's check mark.
        holder.type_check.setChecked(item.isTypeCheck);

        return convertView;
    }

    /**
     * Uses the same layout and binding as getView.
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
