/*
 * Shows PurchaseHostListItem entries in a list and in a drop-down. Both modes use one layout and
 * identical binding. A new row view is inflated, its sub-views are found and cached in a
 * ViewHolder set as its tag, and the item's name, model, expiry text, colour, visibilities and
 * icon are applied. A recycled view has its holder read back from the tag and the same fields
 * rebound. Both overrides inflate one_purchase_view_list_item_content themselves, so they do not
 * use the resource id passed to the superclass.
 */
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

public class PurchaseHostListAdapter  extends ArrayAdapter<PurchaseHostListItem>
{
	private LayoutInflater mInflater;
	
	private Context context;
	
	
	/**
	 * Cached sub-view references for one row view, kept as that view's tag so findViewById runs
	 * only when the view is created.
	 */
	private class ViewHolder {
    	TextView server_name;
    	ImageView eventicon;
    	TextView server_model;
    	TextView server_expired_time;
        ImageView txt_unread_count;
    }
	
	/**
	 * The list is passed to ArrayAdapter, which serves getItem and the item count from it.
	 */
	public PurchaseHostListAdapter(Context a_context, int a_resId,
			List<PurchaseHostListItem> a_listItem)
	{
		super(a_context, a_resId, a_listItem);
		mInflater = (LayoutInflater)a_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		context = a_context;
	}
	

    /**
     * Ids are list positions, so they describe where a row sits, not which host it shows.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The item is fetched before the null check because both branches bind it.
		final PurchaseHostListItem item = (PurchaseHostListItem) getItem(position);

        ViewHolder holder;
        if ( convertView == null ) {
            holder = new ViewHolder();
            // Inflating with a null parent means the root's layout parameters are not resolved
            // against the list.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.one_purchase_view_list_item_content, null);
            holder.server_name                             = (TextView) convertView.findViewById(R.id.tv_host_name);
            holder.server_name.setText(item.server_name);
            
            holder.server_model                             = (TextView) convertView.findViewById(R.id.tv_host_model);
            holder.server_model.setText(item.server_model);
            holder.server_model.setVisibility(item.txt_server_model_Visibility);
            
            holder.server_expired_time 					    = (TextView) convertView.findViewById(R.id.tv_host_expired_time);
            holder.server_expired_time.setText(item.server_expired_time);
            holder.server_expired_time.setVisibility(item.txt_server_expired_time_Visibility);
            // The colour is a packed colour int taken straight from the item.
            holder.server_expired_time.setTextColor(item.txt_server_expired_time_Color);
            
            holder.eventicon= (ImageView) convertView.findViewById(R.id.iv_host_icon);
            holder.eventicon.setImageBitmap(item.serverIcon);
            
            holder.txt_unread_count 										= (ImageView) convertView.findViewById(R.id.tv_host_status);
            
            
            // The row position is kept on the icon's tag and refreshed on every rebind, so a
            // recycled view never keeps an earlier row's index.
            holder.eventicon.setTag(position);
            convertView.setTag(holder);
        } else {
        	holder = (ViewHolder) convertView.getTag();
        	// Mirrors the bindings of the creation branch; a field bound in only one branch would
        	// leave recycled rows showing another host's value.
        	holder.server_name.setText(item.server_name);
        	holder.server_model.setText(item.server_model);
        	holder.server_model.setVisibility(item.txt_server_model_Visibility);
        	holder.server_expired_time.setText(item.server_expired_time);
        	holder.server_expired_time.setVisibility(item.txt_server_expired_time_Visibility);
            holder.server_expired_time.setTextColor(item.txt_server_expired_time_Color);
            holder.eventicon.setImageBitmap(item.serverIcon);
            holder.eventicon.setTag(position);
        }

        
        return convertView;
	}

	 /**
	  * Repeats getView for drop-down rows. Recycled drop-down views come from this method, so
	  * their tag is the same holder type.
	  */
	 @Override
	    public View getDropDownView(final int position, View convertView, ViewGroup parent) {

	 		final PurchaseHostListItem item = (PurchaseHostListItem) getItem(position);

	        ViewHolder holder;
	        if ( convertView == null ) {
	            holder = new ViewHolder();
	            // Uses the same layout as the list rows, so the drop-down and the list look the
	            // same.
	            convertView = LayoutInflater.from(getContext()).inflate(R.layout.one_purchase_view_list_item_content, null);
	            holder.server_name                             = (TextView) convertView.findViewById(R.id.tv_host_name);
	            holder.server_name.setText(item.server_name);
	            
	            holder.server_model                             = (TextView) convertView.findViewById(R.id.tv_host_model);
	            holder.server_model.setText(item.server_model);
	            holder.server_model.setVisibility(item.txt_server_model_Visibility);
	            
	            holder.server_expired_time 					    = (TextView) convertView.findViewById(R.id.tv_host_expired_time);
	            holder.server_expired_time.setText(item.server_expired_time);
	            holder.server_expired_time.setVisibility(item.txt_server_expired_time_Visibility);
	            holder.server_expired_time.setTextColor(item.txt_server_expired_time_Color);
	            
	            holder.eventicon= (ImageView) convertView.findViewById(R.id.iv_host_icon);
	            holder.eventicon.setImageBitmap(item.serverIcon);
	            
	            holder.txt_unread_count 										= (ImageView) convertView.findViewById(R.id.tv_host_status);
	            
	            
	            // Tagged as in getView, so code that reads the icon's tag gets the row position in
	            // both modes.
	            holder.eventicon.setTag(position);
	            convertView.setTag(holder);
	        } else {
	        	// The rebinding below must stay in step with the creation branch above.
	        	holder = (ViewHolder) convertView.getTag();
	        	holder.server_name.setText(item.server_name);
	        	holder.server_model.setText(item.server_model);
	        	holder.server_model.setVisibility(item.txt_server_model_Visibility);
	        	holder.server_expired_time.setText(item.server_expired_time);
	        	holder.server_expired_time.setVisibility(item.txt_server_expired_time_Visibility);
	            holder.server_expired_time.setTextColor(item.txt_server_expired_time_Color);
	            holder.eventicon.setImageBitmap(item.serverIcon);
	            holder.eventicon.setTag(position);
	        }

		return convertView;
	}
  
}
