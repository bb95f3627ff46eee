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

    /**
     * Copies every file and sub-folder of srcPath into dstPath (created if missing). Returns false
     * when the folder cannot be read or a file could not be copied.
     */
    public static boolean copyFolder(String srcPath, String dstPath) {
        File src = new File(srcPath);
        File dst = new File(dstPath);
        if (!src.isDirectory()) {
            return false;
        }
        dst.mkdirs();
        File[] files = src.listFiles();
        if (files == null) {
            return false;
        }
        boolean copied = true;
        for (File f : files) {
            File target = new File(dst, f.getName());
            if (f.isDirectory()) {
                copied &= copyFolder(f.getAbsolutePath(), target.getAbsolutePath());
            } else {
                copied &= copyFile(f, target);
            }
        }
        return copied;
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

    private static boolean copyFile(File src, File dst) {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "copy " + src + " failed", e);
            return false;
        }
    }
}
