/*
 * ArrayAdapter for face event rows. It binds the time, server name and description with the
 * visibility, font style and color carried by each FaceEventListItem. The event image is loaded by
 * Universal Image Loader when the item has a URL. When there is no URL, the row position is
 * reported to an optional callback and the image is hidden. Rows are recycled through a
 * ViewHolder, and each item's id is its position.
 */
package tw.com.quarotor.notifyapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

import tw.com.quarotor.notifyapp.R;

public class EventFaceListAdapter extends ArrayAdapter<FaceEventListItem> {

    private final String TAG = this.getClass().getSimpleName();
    private NotifyEventListAdapterCallBackFunction mCallBackFunction;
    private static class ViewHolder {
        TextView event_time;
        TextView event_server;
        TextView event_description;
        ImageView event_icon;
    }
    /**
     * Shows ic_event when the URI is empty or loading fails. Decoded images are cached in memory
     * and on disk. IN_SAMPLE_POWER_OF_2 decodes at a size reduced by power-of-two sampling.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.ic_event)
            .showImageOnFail(R.drawable.ic_event) // resource or drawable
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .build();

    /**
     * Lets the owner react when a row being bound has no image URL.
     */
    public interface NotifyEventListAdapterCallBackFunction {
        void noFoundImage(int position);
    }

    public EventFaceListAdapter(Context context, int resource, List<FaceEventListItem> faceEventListItems) {
        super(context, resource, faceEventListItems);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        ViewHolder viewHolder;
        FaceEventListItem faceEventListItem = getItem(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.event_face_list_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.event_server = (TextView)convertView.findViewById(R.id.text_view_event_face_list_item_server_name);
            viewHolder.event_description = (TextView)convertView.findViewById(R.id.text_view_event_face_list_item_human_name);
            viewHolder.event_time = (TextView)convertView.findViewById(R.id.text_view_event_face_list_item_event_time);
            viewHolder.event_icon = (ImageView) convertView.findViewById(R.id.image_view_event_face_list_item_image);
            // The icon's tag holds the current row position. It is updated again when a view is
            // recycled, so it always matches the row being shown.
            viewHolder.event_icon.setTag(position);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            ((ViewHolder) convertView.getTag()).event_icon.setTag(position);
        }

        viewHolder.event_time.setText(faceEventListItem.eventTime);
        viewHolder.event_time.setVisibility(faceEventListItem.eventTimeVisibility);
        viewHolder.event_server.setText(faceEventListItem.hostServerName);
        // A null typeface with a style applies that style to the default typeface.
        viewHolder.event_server.setTypeface(null, faceEventListItem.fontStyle);
        viewHolder.event_server.setTextColor(faceEventListItem.titleColor);
        viewHolder.event_server.setVisibility(faceEventListItem.hostServerNameVisibility);
        viewHolder.event_description.setText(faceEventListItem.eventDescription);
        viewHolder.event_description.setTypeface(null, faceEventListItem.fontStyle);
        viewHolder.event_description.setTextColor(faceEventListItem.titleColor);
        viewHolder.event_description.setVisibility(faceEventListItem.eventDescriptionVisibility);
        // A null or empty URL counts as no image.
        if (faceEventListItem.imageUrl != null && !faceEventListItem.imageUrl.equals("")) {
            // a recycled row may have had its image hidden
            viewHolder.event_icon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(faceEventListItem.imageUrl, viewHolder.event_icon, options);
        } else if (mCallBackFunction != null) {
            mCallBackFunction.noFoundImage(position);
            viewHolder.event_icon.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Replaces any earlier callback; passing null stops the no-image reports.
     */
    public void setNotifyEventListAdapterCallBackFunction(NotifyEventListAdapterCallBackFunction callBackFunction) {
        mCallBackFunction = callBackFunction;
    }


    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }
}
