/*
 * Supplies an expandable list whose groups are host entries taken in order from groupDataList, and
 * whose children are camera entries found in childDataHashMap under that host object as key. Each
 * row view is inflated once. Its sub-views are cached in a ViewHolder stored as the view's tag,
 * then rebound to the current item on every call. Group rows show host figures, with an arrow that
 * reflects the expanded state and is hidden when the host is offline. Child rows show camera
 * figures in red when all three POS values are "Err", and in gray otherwise.
 */
package tw.com.quarotor.notifyapp.adapter;

import android.content.Context;
import android.graphics.Color;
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

public class PosInfoExpandableListViewAdapter extends
		BaseExpandableListAdapter {

	/**
	 * Used only to reach the layout inflater service when a row view must be created.
	 */
	private Context _context;
	/**
	 * Group position N maps to the Nth element here, and each element is also the lookup key into
	 * childDataHashMap.
	 */
	private List<PosInfoExpandableItem> groupDataList;
	/**
	 * Keyed by the group item objects themselves, so lookups depend on those items' equals and
	 * hashCode.
	 */
	private HashMap<PosInfoExpandableItem, List<CameraListItem>> childDataHashMap;
	

	/**
	 * Both row kinds share this holder type, but group views fill only the host fields and child
	 * views fill only the camera fields.
	 */
	private class ViewHolder {
		
		// host listitem view
		TextView host_name;
		TextView host_model;
		TextView host_pos_money;
		TextView host_pos_count;
		TextView host_pos_people;
		TextView host_pos_converte;
		LinearLayout host_pos_layout;
		ImageView hostType;
		ImageView expandableStatus;
		
		
		
		// camera listitem view
		ImageView cameraStatus;
		TextView camera_name;
		TextView camera_pos_money;
		TextView camera_pos_count;
		TextView camera_pos_people;
		TextView camera_pos_converte;
		LinearLayout camera_pos_layout;

	}

	
	private final String TAG = this.getClass().getSimpleName();

	/**
	 * Both collections are kept by reference, so later changes to them show up the next time the
	 * list asks for counts or views.
	 */
	public PosInfoExpandableListViewAdapter(Context context,
			List<PosInfoExpandableItem> groupDataList,
			HashMap<PosInfoExpandableItem, List<CameraListItem>> childDataHashMap) {
		this._context = context;
		this.groupDataList = groupDataList;
		this.childDataHashMap = childDataHashMap;
	}

	/**
	 * Unlike getChildrenCount, this has no guards: it assumes a list exists for the group and that
	 * childPosition is below its size.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return this.childDataHashMap.get(
				this.groupDataList.get(groupPosition)).get(childPosition);
	}

	/**
	 * Ids are unique only within one group; child 0 of every group returns 0.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final CameraListItem camera_item = (CameraListItem) getChild(
				groupPosition, childPosition);

		// A recycled convertView here was created by this method, so its tag is a holder with the
		// camera fields set.
		ViewHolder holder;
        if ( convertView == null ) {
            holder = new ViewHolder();

            LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.one_expendable_pos_view_list_item_content, null);

            // The child layout reuses the host ids, so tv_host_name carries the camera name and
            // iv_host_icon the camera status image.
            holder.camera_name        = (TextView) convertView.findViewById(R.id.tv_host_name);
            holder.camera_pos_money        = (TextView) convertView.findViewById(R.id.tv_money_value);
            holder.camera_pos_count         = (TextView) convertView.findViewById(R.id.tv_count_value);
            holder.camera_pos_people        = (TextView) convertView.findViewById(R.id.tv_people_value);
            holder.camera_pos_converte        = (TextView) convertView.findViewById(R.id.tv_converter_value);
            holder.camera_pos_layout        = (LinearLayout) convertView.findViewById(R.id.vg_pos_detail);
            holder.cameraStatus  = (ImageView) convertView.findViewById(R.id.iv_host_icon);
            
           
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.camera_name.setText(camera_item.camera_name);
        // People text is never recoloured, so it keeps the layout's own colour in both states.
        holder.camera_pos_people.setText(camera_item.camera_pos_people);
        // Offline only when all three fields equal "Err"; count "Err" with money "120" stays gray.
        // Calling equals on the literal also keeps null fields from throwing.
        if ("Err".equals(camera_item.camera_pos_count) &&
        		"Err".equals(camera_item.camera_pos_money) &&
        		"Err".equals(camera_item.camera_pos_converte)) {
        	Log.d(TAG, "Pos is offline.");
        	holder.camera_pos_count.setText(camera_item.camera_pos_count);
        	holder.camera_pos_count.setTextColor(Color.RED);
        	holder.camera_pos_money.setText(camera_item.camera_pos_money);
        	holder.camera_pos_money.setTextColor(Color.RED);
        	holder.camera_pos_converte.setText(camera_item.camera_pos_converte);
        	holder.camera_pos_converte.setTextColor(Color.RED);
        } else {
        	Log.d(TAG, "Pos is online.");
        	holder.camera_pos_count.setText(camera_item.camera_pos_count);
        	holder.camera_pos_count.setTextColor(Color.GRAY);
        	holder.camera_pos_money.setText(camera_item.camera_pos_money);
        	holder.camera_pos_money.setTextColor(Color.GRAY);
        	holder.camera_pos_converte.setText(camera_item.camera_pos_converte);
        	holder.camera_pos_converte.setTextColor(Color.GRAY);
        }
        
        
        // Takes a View visibility constant from the item, so each camera decides whether its POS
        // detail block shows.
        holder.camera_pos_layout.setVisibility(camera_item.linearLayout_camera_pos_detail_Visibility);
        holder.cameraStatus.setImageBitmap(camera_item.cameraIcon);
        
        // Set on every bind, so a recycled child view always starts from the same background.
        convertView.setBackgroundResource(R.drawable.border_transition);
        
        return convertView;
	}

	/**
	 * Each guard returns 0 for a missing list, an out-of-range position, a null group, a missing
	 * map or a missing entry, so the list shows no children instead of failing.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		if ( this.groupDataList == null )
			return 0;
		
		if (groupPosition < 0 || groupPosition >= this.groupDataList.size())
			return 0;
		
		if (this.groupDataList.get(groupPosition) == null)
			return 0;
		
		if (this.childDataHashMap == null)
			return 0;
		
		// A key mapped to null passes this test, which is why the next check is also needed.
		if (!this.childDataHashMap.containsKey(
				this.groupDataList.get(groupPosition)))
			return 0;
		
		if (this.childDataHashMap.get(this.groupDataList.get(groupPosition)) == null)
			return 0;
		
		return this.childDataHashMap.get(this.groupDataList.get(groupPosition))
				.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.groupDataList.get(groupPosition);
	}

	/**
	 * Has no null guard, so groupDataList must be non-null before the list asks for groups.
	 */
	@Override
	public int getGroupCount() {
		return this.groupDataList.size();
	}

	/**
	 * With hasStableIds false, the list does not rely on these position ids staying tied to the
	 * same host after data changes.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// setting up expandable box listitem layout
		final PosInfoExpandableItem posInfo_item = (PosInfoExpandableItem) getGroup(groupPosition);

        // A recycled convertView here came from this method, so its tag holds the host fields.
        ViewHolder holder;
        if ( convertView == null ) {
            holder = new ViewHolder();

            LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent means the root's layout parameters are not resolved
            // against the list.
            convertView = inflater.inflate(R.layout.one_pos_view_list_item_content, null);

            holder.host_name        = (TextView) convertView.findViewById(R.id.tv_host_name);
            holder.host_model       = (TextView) convertView.findViewById(R.id.tv_host_model);
            holder.host_pos_money        = (TextView) convertView.findViewById(R.id.tv_money_value);
            holder.host_pos_count         = (TextView) convertView.findViewById(R.id.tv_count_value);
            holder.host_pos_people        = (TextView) convertView.findViewById(R.id.tv_people_value);
            holder.host_pos_converte        = (TextView) convertView.findViewById(R.id.tv_converter_value);
            holder.host_pos_layout        = (LinearLayout) convertView.findViewById(R.id.vg_pos_detail);
            holder.hostType  = (ImageView) convertView.findViewById(R.id.iv_host_icon);
            
            holder.expandableStatus = (ImageView) convertView.findViewById(R.id.iv_expand_image);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is rebound on each call, including recycled views, so no earlier host's
        // values remain.
        holder.host_name.setText(posInfo_item.server_name);
        holder.host_model.setText(posInfo_item.server_model);
        holder.host_model.setVisibility(posInfo_item.txt_server_model_Visibility);
        holder.host_pos_money.setText(posInfo_item.host_pos_money);
        holder.host_pos_count.setText(posInfo_item.host_pos_count);
        holder.host_pos_people.setText(posInfo_item.host_pos_people);
        holder.host_pos_converte.setText(posInfo_item.host_pos_converte);
        holder.host_pos_layout.setVisibility(posInfo_item.linearLayout_host_pos_detail_Visibility);
        holder.hostType.setImageBitmap(posInfo_item.serverIcon);
        
        // Only the collapsed branch sets a background, so an expanded row keeps whatever
        // background its view already had.
        if ( isExpanded) {
        	holder.expandableStatus.setImageResource(R.drawable.ic_arrow_down);
        } else {
        	holder.expandableStatus.setImageResource(R.drawable.ic_arrow_right);
        	convertView.setBackgroundResource(R.drawable.address_expend_bg_color);
        }
        
        // GONE rather than INVISIBLE, so an offline host's row leaves no space where the arrow
        // would be.
        if ( posInfo_item.isOnLine ) //true -> on line
        	holder.expandableStatus.setVisibility(View.VISIBLE);
        else
        	holder.expandableStatus.setVisibility(View.GONE);

        return convertView;
	}
	
	

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they cannot be stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
