/*
 * Adapter for an expandable list in which each group is a CounterGraphicExpandableItem and its
 * children are the CameraListItem rows mapped to that group object. Group and child rows share one
 * ViewHolder class, each filling only its own fields. Rows are inflated once and recycled through
 * the view tag. Ids are plain positions.
 */
package tw.com.quarotor.notifyapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import tw.com.quarotor.notifyapp.R;

public class CounterGraphicExpandableListAdapter extends BaseExpandableListAdapter {

    private Context _context;
    private List<CounterGraphicExpandableItem> hostItemList; // header titles
    // child data in format of header title, child title
    private HashMap<CounterGraphicExpandableItem, List<CameraListItem>> hostItemListMap;


    public CounterGraphicExpandableListAdapter(Context context, List<CounterGraphicExpandableItem> listDataHeader, HashMap<CounterGraphicExpandableItem, List<CameraListItem>> listChildData) {
        this._context = context;
        this.hostItemList = listDataHeader;
        this.hostItemListMap = listChildData;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Assumes the group has a non-null child list in the map. getChildrenCount returns 0
        // otherwise, so the list view asks only for existing children.
        return this.hostItemListMap.get(this.hostItemList.get(groupPosition)).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final CameraListItem childItem = (CameraListItem) getChild(groupPosition, childPosition);

        ViewHolder holder;

        // A new row is inflated and its views are cached in a holder stored as the tag. A recycled
        // row reuses that holder, so the bindings below must set every field.
        if (convertView == null) {
            holder = new ViewHolder();

            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent drops the root's layout_ attributes.
            convertView = infalInflater.inflate(R.layout.one_expendable_counter_show_graphic_list_item_content,
                    null);

            holder.cameraName = (TextView) convertView.findViewById(R.id.tv_host_name);
            holder.cameraStatus = (ImageView) convertView.findViewById(R.id.iv_host_icon);
            holder.isChecked = (CheckBox) convertView.findViewById(R.id.check_box_selected);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.cameraName.setText(childItem.camera_name);
        holder.cameraStatus.setImageBitmap(childItem.cameraIcon);
        holder.isChecked.setChecked(childItem.isTypeCheck);


        // The background is applied on every bind, so recycled rows always get it.
        convertView.setBackgroundResource(R.drawable.border_transition);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 when the group list, the group, the map, the map entry or the child list is
        // null or missing, instead of failing.
        if (null == hostItemList) {
            return 0;
        }
        if (hostItemList.get(groupPosition) == null) return 0;
        if (hostItemListMap == null) return 0;
        if (!hostItemListMap.containsKey(hostItemList.get(groupPosition))) return 0;
        if (hostItemListMap.get(hostItemList.get(groupPosition)) == null) return 0;
        return this.hostItemListMap.get(this.hostItemList.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.hostItemList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.hostItemList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        CounterGraphicExpandableItem groupItem = (CounterGraphicExpandableItem) getGroup(groupPosition);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.one_counter_show_graphic_list_item_content, null);
            holder.hostName = (TextView) convertView.findViewById(R.id.tv_host_name);
            holder.hostName.setText(groupItem.serverName);
            holder.hostModel = (TextView) convertView.findViewById(R.id.tv_host_model);
            holder.hostModel.setText(groupItem.serverModel);
            holder.hostModel.setVisibility(groupItem.txt_serverModelVisibility);
            holder.hostType = (ImageView) convertView.findViewById(R.id.iv_host_icon);
            holder.hostType.setImageBitmap(groupItem.serverIcon);
            holder.expandableStatus = (ImageView) convertView.findViewById(R.id.iv_expand_image);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Binding is repeated after the branch so recycled group rows show the current item's
        // data, not the values set when they were inflated.
        holder.hostName.setText(groupItem.serverName);
        holder.hostModel.setText(groupItem.serverModel);
        holder.hostModel.setVisibility(groupItem.txt_serverModelVisibility);
        holder.hostType.setImageBitmap(groupItem.serverIcon);
        // Resource 0 clears the arrow on an expanded group. A collapsed group gets the right arrow
        // and its background; an expanded row keeps whatever background it already had.
        if (isExpanded) {
            holder.expandableStatus
                    .setImageResource(0);
        } else {
            holder.expandableStatus
                    .setImageResource(R.drawable.ic_arrow_right);
            convertView.setBackgroundResource(R.drawable.address_expend_bg_color);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which change when the data changes, so they are not reported as
        // stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Shared by both row types: group rows fill the host fields, child rows fill the camera fields
     * and the checkbox.
     */
    private class ViewHolder {
        TextView hostName;
        TextView hostModel;
        ImageView hostType;
        ImageView expandableStatus;

        TextView cameraName;
        ImageView cameraStatus;

        CheckBox isChecked;

    }


}
