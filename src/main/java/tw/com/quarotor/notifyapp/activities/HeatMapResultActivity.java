/*
 * Shows the heat-map images stored in the app's external "HeatMap" folder as a time-sorted list
 * beside a large preview that advances every two seconds. onCreate reads the folder once and fills
 * two parallel lists, the list rows and the image paths, both kept in the same order. A Handler
 * runnable is started in onStart and removed in onStop, and it steps through those lists. Tapping
 * a row jumps the cycle to that row. Both routes go through changeBitmap, which updates the big
 * image, the row highlight and the toolbar title. The folder path is passed to FileUtil.delAllFile
 * when the activity is destroyed.
 */
package tw.com.quarotor.notifyapp.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tw.com.quarotor.notifyapp.R;
import tw.com.quarotor.notifyapp.utils.ConfigSharedPreferencesUtil;
import tw.com.quarotor.notifyapp.utils.FileUtil;

public class HeatMapResultActivity extends AppCompatActivity {

    private final String TAG = this.getClass().getSimpleName();

    /**
     * Delay in milliseconds between automatic steps of changeImageRunnable.
     */
    private final int IMAGE_PLAY_INTERVAL_TIMER = 2000;

    private ListView lv_data;
    private ImageView iv_heatMapImageBig;

    private MyAdapter lv_dataAdapter;
    /**
     * Kept index-aligned with imagePathArrayList. The adapter holds this same instance, so the
     * list is only refilled in place.
     */
    private final List<BaseAdapterHM> lv_dataList = new ArrayList<>();

    //顯示big Image Index
    private int currentHeatMapIndex = -1;

    //所有熱點圖的路徑
    private final ArrayList<String> imagePathArrayList = new ArrayList<>();

    /**
     * Returns null when context is null, so callers must check the result before starting the
     * activity.
     */
    public static Intent newIntent(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, HeatMapResultActivity.class);
            return intent;
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.heat_map_result_activity);
        setToolBar();
        getHeatMapFiles();
        findViews();
        setListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FileUtil.delAllFile(this.getExternalFilesDir("HeatMap").getAbsolutePath());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The runnable reposts itself, so this zero-delay post starts the slideshow.
        // currentHeatMapIndex survives onStop, so after a restart the cycle moves on from the last
        // shown row.
        handler.postDelayed(changeImageRunnable, 0);
        // Keeps the screen on or lets it turn off according to the saved preference, checked again
        // on every start.
        if (ConfigSharedPreferencesUtil.isDisableScreenOff(this, PreferenceManager.getDefaultSharedPreferences(this))) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacks(changeImageRunnable);
    }

    private void findViews() {
        iv_heatMapImageBig = findViewById(R.id.iv_heat_map_big);
        lv_data = findViewById(R.id.lv_heat_map_list_view);

        lv_dataAdapter = new MyAdapter(this.lv_dataList);
        lv_data.setAdapter(lv_dataAdapter);
        lv_dataAdapter.notifyDataSetChanged();
    }

    /**
     * Ignores out-of-range indices, such as the initial -1 or any index when the folder is empty.
     * The title lookup uses the same index in lv_dataList, which relies on both lists staying
     * aligned.
     */
    private void changeBitmap(int index) {
        if (index < 0 || index >= imagePathArrayList.size())
            return;
        String path = imagePathArrayList.get(index);
        if (!TextUtils.isEmpty(path)) {
            iv_heatMapImageBig.setImageBitmap(getBitmapFromSDCard(path));
        }
        lv_dataAdapter.setHighLightItemIndex(index);
        lv_dataAdapter.notifyDataSetChanged();
        getSupportActionBar().setTitle(lv_dataList.get(index).getTextTime());
    }

    private void setListener() {
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The next timed step follows the runnable's existing schedule but continues from
                // here, so tapping row 3 is followed by row 4.
                changeBitmap(position);
                currentHeatMapIndex = position;
            }
        });
    }

    Handler handler = new Handler();
    Runnable changeImageRunnable = new Runnable() {
        @Override
        public void run() {
            // Wraps to 0 at the last row or from the initial -1. With 3 rows the sequence is
            // 0,1,2,0. With no rows, index 0 is ignored by changeBitmap while the timer keeps
            // reposting.
            if (currentHeatMapIndex < 0 || currentHeatMapIndex >= lv_dataList.size() - 1) {
                currentHeatMapIndex = 0;
            } else {
                currentHeatMapIndex++;
            }
            changeBitmap(currentHeatMapIndex);
            handler.postDelayed(changeImageRunnable, IMAGE_PLAY_INTERVAL_TIMER);
        }
    };

    private void getHeatMapFiles() {
        lv_dataList.clear();
        imagePathArrayList.clear();
        for (File file : this.getExternalFilesDir("HeatMap").listFiles()) {
            BaseAdapterHM baseAdapterHM = new BaseAdapterHM();
            String path = file.getAbsolutePath();

            // The text after the last underscore must start with ten digits, year, month, day and
            // hour, which become "YYYY/MM/DD HH:00". A shorter name makes subSequence throw, and
            // non-digit characters make parseLong throw.
            String filename = path.substring(path.lastIndexOf("_") + 1);
            Log.d(TAG, "filename :" + filename);
            String year = (String) filename.subSequence(0, 4);
            String month = (String) filename.subSequence(4, 6);
            String date = (String) filename.subSequence(6, 8);
            String hour = (String) filename.subSequence(8, 10);


            // Each row holds a full decoded bitmap as its thumbnail. changeBitmap decodes the same
            // file again for the big view.
            baseAdapterHM.setIconDrawable(getBitmapFromSDCard(path));

            baseAdapterHM.setTextTime(year + "/" + month + "/" + date + " " + hour + ":00");
            // The ten-digit stamp read as a long orders files chronologically by plain numeric
            // comparison.
            baseAdapterHM.setDateTime(Long.parseLong((String) filename.subSequence(0, 10)));
            // Rows and image paths are inserted at the same place, oldest first.
            int insertIndex = 0;
            // Stepping past entries with an equal or smaller stamp places a file after others from
            // the same hour, so ties keep listFiles order. Each insert scans the list, so the cost
            // grows quadratically with the file count.
            while (insertIndex < lv_dataList.size() && lv_dataList.get(insertIndex).getDateTime() <= baseAdapterHM.getDateTime()) {
                insertIndex++;
            }
            imagePathArrayList.add(insertIndex, path);
            lv_dataList.add(insertIndex, baseAdapterHM);
        }
    }

    private void setToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.fragment_query_heatmap_title);
    }

    /**
     * Returns null when decoding fails or throws, and callers pass that null straight to
     * ImageViews.
     */
    private static Bitmap getBitmapFromSDCard(String path) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Row model holding the thumbnail, the display label and the numeric stamp used for sorting.
     */
    class BaseAdapterHM {
        private Bitmap iconDrawable;
        private String textTime;
        private long dateTime;

        public BaseAdapterHM() {
        }

        public Bitmap getIconDrawable() {
            return iconDrawable;
        }

        public void setIconDrawable(Bitmap iconDrawable) {
            this.iconDrawable = iconDrawable;
        }

        public String getTextTime() {
            return textTime;
        }

        public void setTextTime(String textTime) {
            this.textTime = textTime;
        }

        public void setDateTime(long dateTime) {
            this.dateTime = dateTime;
        }

        public long getDateTime() {
            return dateTime;
        }
    }

    private class MyAdapter extends BaseAdapter {
        private List<BaseAdapterHM> listData;
        /**
         * Null until changeBitmap first sets it, which means no row is highlighted.
         */
        private Integer highLightItemIndex = null;

        public MyAdapter(List<BaseAdapterHM> listData) {
            this.listData = listData;
        }

        @Override
        public int getCount() {
            return listData.size();
        }

        @Override
        public Object getItem(int position) {
            return listData.get(position);
        }

        public Integer getHighLightItemIndex() {
            return highLightItemIndex;
        }

        public void setHighLightItemIndex(Integer highLightItemIndex) {
            this.highLightItemIndex = highLightItemIndex;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views reuse their Holder from the tag. The background is reset in the else
            // branch because a recycled view may still show another row's highlight.
            Holder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.heat_map_result_listview_item, null);
                holder = new Holder();
                holder.rootContainer = convertView.findViewById(R.id.vg_root_container);
                holder.image = convertView.findViewById(R.id.iv_heatmap_image_icon);
                holder.text = convertView.findViewById(R.id.tv_heatmap_time);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.image.setImageBitmap(listData.get(position).getIconDrawable());
            holder.text.setText(listData.get(position).getTextTime());

            if (highLightItemIndex != null && position == highLightItemIndex) {
                holder.rootContainer.setBackgroundResource(R.drawable.border_blue);
            } else {
                holder.rootContainer.setBackground(null);
            }
            return convertView;
        }

        class Holder {
            ViewGroup rootContainer;
            ImageView image;
            TextView text;
        }
    }
}
