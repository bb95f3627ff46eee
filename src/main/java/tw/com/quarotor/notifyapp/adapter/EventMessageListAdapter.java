/*
 * Binds MessageEventListItem rows into the event_message_list_item layout, reusing row views
 * through a ViewHolder kept in each row's tag. Each getView call copies the item's text, colors,
 * font style, visibilities and background onto the row. It then either loads the item's image
 * through the Universal Image Loader singleton, which must already be initialized, or hides the
 * icon. When a visible icon has a null or empty URL, the optional callback also receives the row
 * position. Item ids are the list positions.
 */
package tw.com.quarotor.notifyapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

import tw.com.quarotor.notifyapp.R;

public class EventMessageListAdapter extends ArrayAdapter<MessageEventListItem> {

    private final String TAG = this.getClass().getSimpleName();
    /**
     * Optional listener that stays null until set; while null, the missing-image notification is
     * skipped.
     */
    private NotifyEventListAdapterCallBackFunction mCallBackFunction;
    public EventMessageListAdapter(Context context, int resource, List<MessageEventListItem> items) {
        super(context, resource, items);
    }
    /**
     * Holds the row's child views, so a recycled row needs no findViewById lookups.
     */
    private class ViewHolder {

        RelativeLayout backgroundColor;
        TextView event_time;
        TextView event_Server;
        TextView event_description;
        ImageView event_icon;
        ImageView rpb_icon;


    }
    /**
     * Every row shares these options. ic_event is shown for empty URIs and failed loads, bitmaps
     * are cached in memory and on disk, and decoding downsamples by powers of two.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.ic_event)
            .showImageOnFail(R.drawable.ic_event)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .build();

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        // The item is not null-checked, so a null entry in the list throws as soon as its fields
        // are read.
        final MessageEventListItem item = getItem(position);
        ViewHolder holder;
        // A row is inflated only when there is no view to recycle; attachToRoot is false because
        // the ListView adds the row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.event_message_list_item, parent, false);

            holder = new ViewHolder();
            holder.backgroundColor = (RelativeLayout) convertView.findViewById(R.id.relative_layout01);

            holder.event_Server = (TextView)convertView.findViewById(R.id.server_name);

            holder.event_description = (TextView)convertView.findViewById(R.id.event_description);

            holder.event_time = (TextView) convertView.findViewById(R.id.event_time);

            holder.event_icon = (ImageView) convertView.findViewById(R.id.event_image);
            holder.event_icon.setTag(position);

            holder.rpb_icon =  (ImageView) convertView.findViewById(R.id.rpb_play_icon);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
            // The icon tag is refreshed on the recycle path as well, so a reused icon view carries
            // the position it now shows rather than the one it was built for.
            holder.event_icon.setTag(position);
        }
        // A zero background is Color.TRANSPARENT.


        holder.event_time.setText(item.eventTime);
        holder.event_time.setTextColor(item.trigger_timeColor);
        holder.event_time.setVisibility(item.eventTime_Visibility);

        holder.event_Server.setText(item.hostServerName);
        // A null typeface with a style applies that style, for example bold, to the default font
        // family.
        holder.event_Server.setTypeface(null,item.fontStyle);
        holder.event_Server.setTextColor(item.Title_Color);
        holder.event_Server.setVisibility(item.hostServerName_Visibility);

        holder.event_description.setText(item.eventDescription);
        holder.event_description.setTypeface(null,item.fontStyle);
        holder.event_description.setTextColor(item.Title_Color);
        holder.event_description.setVisibility(item.eventDescription_Visibility);

        holder.rpb_icon.setVisibility(item.rpb_icon_Visibility);
        holder.backgroundColor.setBackgroundColor(item.listView_backgroundColor);

        // Icon visibility is set on every bind because a recycled row may have been hidden by an
        // earlier item.
        if(item.icon_isVisible){
            holder.event_icon.setVisibility(View.VISIBLE);
            // A null or empty URL shows ic_event, and the callback gets the row position.
            ImageLoader.getInstance().displayImage(item.imageUrl, holder.event_icon, options);
            if( (item.imageUrl == null) || (item.imageUrl.equals("")) ){
                if(mCallBackFunction != null){
                    mCallBackFunction.noFoundImage(position);
                }
            }
        }else {
            holder.event_icon.setVisibility(View.GONE);
        }

        return convertView;
    }
    public void setNotifyEventListAdapterCallBackFunction(NotifyEventListAdapterCallBackFunction callback) {
        mCallBackFunction = callback;
    }
    public interface NotifyEventListAdapterCallBackFunction{
        void noFoundImage(int position);
    }
    /**
     * Ids equal positions, so an item's id changes when items before it are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
