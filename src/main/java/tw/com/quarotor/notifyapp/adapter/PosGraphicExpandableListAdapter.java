package tw.com.quarotor.notifyapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import tw.com.quarotor.notifyapp.R;

/**
 * Expandable list of hosts. Each group's cameras are looked up in the child map using the very
 * header object at that position.
 */
public class PosGraphicExpandableListAdapter extends BaseExpandableListAdapter {

    private Context _context;
    private List<PosGraphicExpandableItem> _listDataHeader; // header titles
    // child data in format of header title, child title
    private HashMap<PosGraphicExpandableItem, List<CameraListItem>> _listDataChild;

    public PosGraphicExpandableListAdapter(Context context,
                                           List<PosGraphicExpandableItem> listDataHeader,
                                           HashMap<PosGraphicExpandableItem, List<CameraListItem>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Requires the group to have a child list. ExpandableListView only asks for positions
        // below getChildrenCount, which is 0 when the list is missing.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * One holder type serves both row kinds. Child rows fill camera_name, cameraStatus and
     * isChecked; group rows fill host_name, host_model, hostType and expandableStatus.
     */
    private class ViewHolder {
        TextView camera_name;
        ImageView cameraStatus;
        CheckBox isChecked;
        ImageView expandableStatus;
        ImageView hostType;
        LinearLayout host_pos_layout;
        TextView host_name;
        TextView host_model;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final CameraListItem childItem = (CameraListItem) getChild(groupPosition, childPosition);
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.one_expendable_pos_show_graphic_list_item_content, null);

            holder.camera_name = (TextView) convertView.findViewById(R.id.tv_host_name);
            holder.camera_name.setText(childItem.camera_name);
            holder.cameraStatus = (ImageView) convertView.findViewById(R.id.iv_host_icon);
            holder.cameraStatus.setImageBitmap(childItem.cameraIcon);
            holder.isChecked = (CheckBox) convertView.findViewById(R.id.check_box_selected);
            holder.isChecked.setChecked(childItem.isTypeCheck);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.camera_name.setText(childItem.camera_name);
        holder.cameraStatus.setImageBitmap(childItem.cameraIcon);
        holder.isChecked.setChecked(childItem.isTypeCheck);

        // Every child row gets the border transition background, including reused rows.
        convertView.setBackgroundResource(R.drawable.border_transition);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each guard returns 0 for a case that would otherwise throw: a null header list, an
        // out-of-range position, a null header, a null map, an absent key or a null child list.
        // The group then simply shows as empty.
        if (_listDataHeader == null) {
            return 0;
        }
        if ((groupPosition < 0)
                || (groupPosition >= _listDataHeader.size())) {
            return 0;
        }
        if (_listDataHeader.get(groupPosition) == null) {
            return 0;
        }
        if (_listDataChild == null) {
            return 0;
        }
        if (!_listDataChild.containsKey(_listDataHeader.get(groupPosition))) {
            return 0;
        }
        if (_listDataChild.get(_listDataHeader.get(groupPosition)) == null) {
            return 0;
        }

        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // Unlike getChildrenCount, this assumes _listDataHeader is non-null.
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        final PosGraphicExpandableItem headerItem = (PosGraphicExpandableItem) getGroup(groupPosition);

        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.one_pos_show_graphic_list_item_content, null);

            holder.host_name = (TextView) convertView.findViewById(R.id.tv_host_name);
            holder.host_name.setText(headerItem.server_name);

            holder.host_model = (TextView) convertView.findViewById(R.id.tv_host_model);
            holder.host_model.setText(headerItem.server_model);
            holder.host_model.setVisibility(headerItem.txt_server_model_Visibility);

            holder.hostType = (ImageView) convertView.findViewById(R.id.iv_host_icon);
            holder.hostType.setImageBitmap(headerItem.serverIcon);

            holder.expandableStatus = (ImageView) convertView.findViewById(R.id.iv_expand_image);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.host_name.setText(headerItem.server_name);
        holder.host_model.setText(headerItem.server_model);
        holder.host_model.setVisibility(headerItem.txt_server_model_Visibility);
        holder.hostType.setImageBitmap(headerItem.serverIcon);

        // Resource 0 clears the arrow for expanded groups. The background is set only in the
        // collapsed branch, so the expanded branch leaves the row's current background as it is.
        if (isExpanded) {
            holder.expandableStatus.setImageResource(0);
        } else {
            holder.expandableStatus.setImageResource(R.drawable.ic_arrow_right);
            convertView.setBackgroundResource(R.drawable.address_expend_bg_color);
        }

        // Only online hosts show the expand indicator. Offline hosts hide it whether or not they
        // are expanded.
        if (headerItem.isOnLine) {
            holder.expandableStatus.setVisibility(View.VISIBLE);
        } else {
            holder.expandableStatus.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
