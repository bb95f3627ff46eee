/*
 * Downloads the event-mapping XML into the given folder on a background thread, parses
 * EventMapping.xml from that folder, and reports the parsed bean or a failure through the callback
 * registered with the setter. Register the callback before calling execute, because doInBackground
 * reads it, and either callback method runs on the worker thread, not the UI thread.
 */
package tw.com.quarotor.module.notify.asynctask;

import android.os.AsyncTask;

import androidx.annotation.NonNull;

import java.io.File;

import tw.com.quarotor.module.notify.bean.EventMappingXMLBean;
import tw.com.quarotor.module.notify.util.XMLDownloadUtil;
import tw.com.quarotor.module.notify.util.XmlUtil;

public class EventMappingAsyncTask extends AsyncTask<String, Void, Boolean> {

    private File eventMappingFileFolder;
    private EventMappingXMLCallBackFunction callBackFunction;

    public EventMappingAsyncTask(@NonNull File eventMappingFileFolder){
        this.eventMappingFileFolder = eventMappingFileFolder;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // If the download fails, neither callback fires and the task only returns false.
        boolean isSuccess = XMLDownloadUtil.downloadFilterXML(eventMappingFileFolder);

        if (isSuccess){

            EventMappingXMLBean eventMappingFromXml = XmlUtil.getEventMappingFromXml(
                    new File(eventMappingFileFolder, "EventMapping.xml"));

            // A successful download that still parses to null is reported through
            // taskDownloadFail.
            if (eventMappingFromXml != null){
                if (callBackFunction != null){
                    callBackFunction.taskOnFinish(eventMappingFromXml);
                }
            }else{
                if (callBackFunction != null){
                    callBackFunction.taskDownloadFail();
                }
            }

        }

        return isSuccess;
    }

    public void setEventMappingXMLCallBackFunction(EventMappingXMLCallBackFunction callBackFunction){
        this.callBackFunction = callBackFunction;
    }

    /**
     * Results reach the caller only through the callbacks fired in doInBackground, so the returned
     * flag is ignored here.
     */
    @Override
    protected void onPostExecute(Boolean isSuccess) {

    }

    public interface EventMappingXMLCallBackFunction{

        void taskOnFinish(EventMappingXMLBean eventMappingXMLBean);

        void taskDownloadFail();

    }

}
