/*
 * Downloads the resource at a URL into a named file inside a folder, returning true only when the
 * whole stream has been copied.
 */
package tw.com.quarotor.module.notify.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class IconDownloadUtil {
    public static boolean downloadIcon(String downloadUrl, File downloadPath ,String fileName){
        try {
            URL url = new URL(downloadUrl);
            File eventIconFile = new File(downloadPath,fileName);
            // Reads go through a 10240-byte buffer in chunks of up to 20000 bytes; any
            // IOException, including a malformed URL or an unreachable host, yields false and may
            // leave a partly written file.
            try (InputStream inputStream = new BufferedInputStream(url.openStream(), 10240);
                 FileOutputStream outputStream = new FileOutputStream(eventIconFile)) {
                byte[] data = new byte[20000];
                int count;
                while ((count = inputStream.read(data)) != -1) {
                    outputStream.write(data, 0, count);
                }
                outputStream.close();
            }
        }catch (IOException e){
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
