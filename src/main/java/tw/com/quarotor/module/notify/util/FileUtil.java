/*
 * Copies bundled Android assets onto the local file system, either one named asset to a given path
 * or every entry listed under an asset folder into a target directory. Both methods stream in
 * 1024-byte chunks and swallow I/O errors after printing the stack trace, so callers get no signal
 * of failure.
 */
package tw.com.quarotor.module.notify.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    private static final String TAG = FileUtil.class.getSimpleName();

    /**
     * A missing asset or an unwritable target only prints a stack trace, and try-with-resources
     * closes both streams either way.
     */
    public static void copyFileFromAssetFolder(Context context, String filename, String copyFilePath) {
        try (InputStream is = context.getResources().getAssets().open(filename);
             FileOutputStream fos = new FileOutputStream(new File(copyFilePath))) {
            byte[] bytes = new byte[1024];
            int read;
            while ((read = is.read(bytes)) != -1) {
                fos.write(bytes, 0, read);
            }
            is.close();
            fos.close();
        } catch (FileNotFoundException fnfe) {
            fnfe.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    public static void copyFilesFromAssetFolder(Context context, String pathOnAssetFolder, File pathOnLocalFileSystem) {
        AssetManager assetManager = context.getAssets();
        String[] files = null;
        try {
            // list returns the entry names directly under the asset path; if listing fails,
            // nothing is copied and no .nomedia file is created.
            files = assetManager.list(pathOnAssetFolder);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // Each asset is copied in its own try, so a failing file is reported and the loop goes on
        // to the next one.
        for(String filename : files) {
            File outFile = new File(pathOnLocalFileSystem, filename);
            try (InputStream in = assetManager.open(pathOnAssetFolder + File.separator + filename);
                 OutputStream out = new FileOutputStream(outFile)) {

                byte[] buffer = new byte[1024];
                int read;
                while((read = in.read(buffer)) != -1){
                    out.write(buffer, 0, read);
                }
                in.close();
                out.flush();
                out.close();
            } catch(IOException e) {
                e.printStackTrace();
            }
        }

        // An empty .nomedia file tells Android media scanning to skip this directory; it is
        // created once, after the copy loop, and only if it is not already there.
        File nomediaFile = new File(pathOnLocalFileSystem + File.separator + ".nomedia");
        if(!nomediaFile.exists()) {
            try {
                nomediaFile.createNewFile();
                Log.d(TAG, "Create .nomedia file");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

}
