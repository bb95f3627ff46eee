/*
 * Downloads the event-mapping XML from a fixed address into EventMapping.xml inside the given
 * folder, returning true once the file has been fully written and false on any I/O failure.
 */
package tw.com.quarotor.module.notify.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class XMLDownloadUtil {
    public static boolean downloadFilterXML(File xmlSavePath) {
        String eventMappingXMLUrl = "https://downloads.example/resource/EventMapping.xml";

        try {
            URL url = new URL(eventMappingXMLUrl);
            URLConnection connection = url.openConnection();
            connection.connect();
            // this will be useful to display download percentage
            // might be -1: server did not report the length
            int fileLength = connection.getContentLength();
            // download the file
            try (InputStream inputStream = connection.getInputStream()) {
                // Output stream
                File file = new File(xmlSavePath,"EventMapping.xml");
                // Any existing EventMapping.xml is overwritten from the start.
                try (FileOutputStream outputStream = new FileOutputStream(file)) {

                    byte[] data = new byte[1024];
                    long total = 0;
                    int count;
                    int percent_timer =0;
                    while ((count = inputStream.read(data)) != -1) {
                        total += count;
                        // The cast applies to total before the int multiplication, so for 5120 of
                        // 10240 bytes the percent is 5120*100/10240 = 50; percent_timer then holds
                        // the last multiple of ten reached.
                        int percent = (int) total * 100 / fileLength;
                        if (((percent % 10) == 0) && (percent_timer != percent)) {
                            percent_timer = percent;
                        }

                        // writing data to file
                        outputStream.write(data, 0, count);
                    }
                }
            }

            return true;
        } catch (MalformedURLException e) {
            // MalformedURLException and FileNotFoundException are subclasses of IOException, so
            // their catch blocks have to come first; all three print the trace and report false.
            e.printStackTrace();
            return false;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
