package tw.com.quarotor.module.liveview.utils;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Stand-in for the file helpers of the maker's video module (tw.com.quarotor.module.liveview),
 * which is not available: makes the Uri a snapshot picture is written to.
 */
public class FileUtil {

    /**
     * From Android 10 on, a new MediaStore image entry under Pictures/subDir; before, a file in the
     * public Pictures/subDir folder. Null when the entry can't be made.
     */
    public static Uri createPictureUri(Context context, String mimeType, String fileName, String subDir) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + subDir);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), subDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return Uri.fromFile(new File(dir, fileName));
    }
}
