/*
 * Feeds an ExpandableListView with hosts as groups and cameras as children. The header list sets
 * the group order, and the map, keyed by each header object, gives that host's CameraListItem
 * list. The group and child views are inflated only when there is nothing to recycle, keep a
 * ViewHolder in their tag, and get item fields copied onto them on every bind. getChildrenCount
 * returns 0 for every null or out-of-range case, while getChild, getGroup and getGroupCount index
 * the collections directly. Ids are positions, and hasStableIds is false.
 */
package tw.com.quarotor.notifyapp.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import tw.com.quarotor.notifyapp.R;

public class HostInfoExpandableListViewAdapter  extends BaseExpandableListAdapter {

    private Context _context;
    private List<HostInfoExpandableItem> _listDataHeader; // header titles
    // child data in format of header title, child title
    private HashMap<HostInfoExpandableItem, List<CameraListItem>> _listDataChild;

    /**
     * Both collections are kept as given, so later changes by the caller appear after the adapter
     * is notified of a data change.
     */
    public HostInfoExpandableListViewAdapter(Context context, List<HostInfoExpandableItem> listDataHeader,
                                             HashMap<HostInfoExpandableItem, List<CameraListItem>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
    }
    private class ViewHolder {
        TextView host_name;
        TextView host_model;
        TextView host_pos_money;
        TextView host_pos_count;
        TextView host_pos_people;
        TextView host_pos_converte;
        LinearLayout host_pos_layout;
        ImageView hostType;
        ImageView expandableStatus;
    }
    
    private class ViewHolder_Child {
        TextView camera_name;
        TextView camera_pos_money;
        TextView camera_pos_count;
        TextView camera_pos_people;
        TextView camera_pos_converte;
        LinearLayout camera_pos_layout;
        ImageView cameraStatus;
        
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // This has no guards; it relies on being asked only for positions below the count
        // getChildrenCount returned.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
    	
    	final CameraListItem item = (CameraListItem) getChild(groupPosition, childPosition);

    	ViewHolder_Child holder_Child;
        if (convertView == null) {
        	holder_Child = new ViewHolder_Child();
            LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With no parent passed, layout_ attributes on the inflated root are not applied, and
            // the list supplies its own layout params.
            convertView = infalInflater.inflate(R.layout.one_expendable_camera_view_list_item_content, null);

            holder_Child.camera_name = (TextView)convertView.findViewById(R.id.tv_host_name);
            holder_Child.camera_pos_money= (TextView)convertView.findViewById(R.id.tv_money_value);
            holder_Child.camera_pos_count= (TextView)convertView.findViewById(R.id.tv_count_value);
            holder_Child.camera_pos_people= (TextView)convertView.findViewById(R.id.tv_people_value);
            holder_Child.camera_pos_converte= (TextView)convertView.findViewById(R.id.tv_converter_value);
            holder_Child.camera_pos_layout = (LinearLayout) convertView.findViewById(R.id.vg_pos_detail);
            holder_Child.cameraStatus = (ImageView)convertView.findViewById(R.id.iv_host_icon);
            
            
            convertView.setTag(holder_Child);
        } else {
        	holder_Child = (ViewHolder_Child) convertView.getTag();
        }
        
        holder_Child.camera_name.setText(item.camera_name);
        holder_Child.camera_pos_money.setText(item.camera_pos_money);
        holder_Child.camera_pos_count.setText(item.camera_pos_count);
        holder_Child.camera_pos_people.setText(item.camera_pos_people);
        holder_Child.camera_pos_converte.setText(item.camera_pos_converte);
        holder_Child.camera_pos_layout.setVisibility(item.linearLayout_camera_pos_detail_Visibility);
        holder_Child.cameraStatus.setImageBitmap(item.cameraIcon);
        // The background is reset on every bind, so each child row shows border_transition no
        // matter what it showed before.
        convertView.setBackgroundResource(R.drawable.border_transition);
        return convertView; 
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The guards return 0 for a null header list, a position outside it, a null header, a null
        // map, a header missing from the map, or a null child list. For example, with 3 headers,
        // groupPosition 3 gives 0. Only when all checks pass is the list size returned.
        if(_listDataHeader == null){
            return 0;
        }else if(groupPosition < 0 || groupPosition >= _listDataHeader.size()){
            return 0;
        }else if(_listDataHeader.get(groupPosition) == null){
            return 0;
        }

            if(_listDataChild == null){
                return 0;
            }else if(!_listDataChild.containsKey(_listDataHeader.get(groupPosition))){
                return 0;
            }else if(_listDataChild.get(_listDataHeader.get(groupPosition)) == null){
                return 0;
            }

            // Logs at error level on every call, and the map is read twice more for the same list.
            Log.e("Debug", "listDataChild.size: " + _listDataChild.get(_listDataHeader.get(groupPosition)).size());
            return _listDataChild.get(_listDataHeader.get(groupPosition)).size();

    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // There is no null guard here, so a null header list throws.
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final HostInfoExpandableItem item = (HostInfoExpandableItem) getGroup(groupPosition);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.one_host_view_list_item_content, null);

            holder.host_name = (TextView)convertView.findViewById(R.id.tv_host_name);
            holder.host_model = (TextView)convertView.findViewById(R.id.tv_host_model);
            holder.host_pos_money= (TextView)convertView.findViewById(R.id.tv_money_value);
            holder.host_pos_count= (TextView)convertView.findViewById(R.id.tv_count_value);
            holder.host_pos_people= (TextView)convertView.findViewById(R.id.tv_people_value);
            holder.host_pos_converte= (TextView)convertView.findViewById(R.id.tv_converter_value);
            holder.host_pos_layout = (LinearLayout) convertView.findViewById(R.id.vg_pos_detail);
            holder.hostType = (ImageView)convertView.findViewById(R.id.iv_host_icon);
            holder.expandableStatus = (ImageView)convertView.findViewById(R.id.iv_expand_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.host_name.setText(item.server_name);
        holder.host_model.setText(item.server_model);
        holder.host_model.setVisibility(item.txt_server_model_Visibility);
        holder.host_pos_money.setText(item.host_pos_money);
        holder.host_pos_count.setText(item.host_pos_count);
        holder.host_pos_people.setText(item.host_pos_people);
        holder.host_pos_converte.setText(item.host_pos_converte);
        holder.host_pos_layout.setVisibility(item.linearLayout_host_pos_detail_Visibility);
        holder.hostType.setImageBitmap(item.serverIcon);
        // Only the collapsed branch sets address_expend_bg_color. An expanded group keeps whatever
        // background its recycled view already had.
        if(isExpanded)
            holder.expandableStatus.setImageResource(R.drawable.ic_arrow_down);
        else{
            holder.expandableStatus.setImageResource(R.drawable.ic_arrow_right);
            convertView.setBackgroundResource(R.drawable.address_expend_bg_color);
        }
        // The arrow is hidden for offline hosts; that affects only the icon, and expansion itself
        // is not blocked here.
        if(item.isOnLine)
        	holder.expandableStatus.setVisibility(View.VISIBLE);
        else
        	holder.expandableStatus.setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // false tells the list that ids may not follow the same item across data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child is selectable, so child click listeners receive clicks.
        return true;
    }
}
