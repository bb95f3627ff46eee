package tw.com.quarotor.notifyapp.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File and folder helpers: copy a folder tree, delete a folder tree, empty a folder.
 */
public class FileUtil {
    private static final String TAG = FileUtil.class.getSimpleName();

    /** Copies every file and sub-folder of srcPath into dstPath (created if missing). */
    public static void copyFolder(String srcPath, String dstPath) {
        File src = new File(srcPath);
        File dst = new File(dstPath);
        if (!src.isDirectory()) {
            return;
        }
        dst.mkdirs();
        File[] files = src.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            File target = new File(dst, f.getName());
            if (f.isDirectory()) {
                copyFolder(f.getAbsolutePath(), target.getAbsolutePath());
            } else {
                copyFile(f, target);
            }
        }
    }

    /** Deletes the folder with everything in it. */
    public static void deleteAllFolderAndFiles(String folderPath) {
        delAllFile(folderPath);
        new File(folderPath).delete();
    }

    /** Deletes everything inside the folder, keeping the folder itself. */
    public static void delAllFile(String folderPath) {
        File folder = new File(folderPath);
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                deleteAllFolderAndFiles(f.getAbsolutePath());
            } else {
                f.delete();
            }
        }
    }

    private static void copyFile(File src, File dst) {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Log.e(TAG, "copy " + src + " failed", e);
        }
    }
}
