/*
 * Downloads one event-type icon PNG into a folder. doInBackground takes the first description
 * bean, builds the URL from its numeric type and the local file name from its English label, and
 * keeps both in fields. onPostExecute then reads those fields on the UI thread and reports success
 * or failure through the registered callback. Only params[0] is used.
 */
package tw.com.quarotor.module.notify.asynctask;

import android.os.AsyncTask;
import android.util.Log;

import java.io.File;

import tw.com.quarotor.module.notify.bean.EventMappingXMLETypeDescriptionBean;
import tw.com.quarotor.module.notify.util.IconDownloadUtil;

public class EventTypeIconDownloadAsyncTask extends AsyncTask<EventMappingXMLETypeDescriptionBean,
        Void, Boolean> {

    private static final String TAG = EventTypeIconDownloadAsyncTask.class.getSimpleName();
    private File folderFile;
    private String fileName;
    private int eventType;
    private EventMappingIconDownloadCallBackFunction callBackFunction;

    public EventTypeIconDownloadAsyncTask(File folderFile){
        this.folderFile = folderFile;
    }

    @Override
    protected Boolean doInBackground(EventMappingXMLETypeDescriptionBean... params) {

        Boolean state = false;

        EventMappingXMLETypeDescriptionBean typeDescriptionBean = params[0];

        // Example: an EN label of " Motion / Alarm " is lowercased and trimmed to "motion /
        // alarm", then spaces and slashes are removed to give "motionalarm", saved as
        // "ic_motionalarm.png". Removing "/" keeps the name from being read as a subfolder path.
        eventType = typeDescriptionBean.getE_type();
        fileName = typeDescriptionBean.getEN().toLowerCase().trim();
        fileName = fileName.replace(" ","");
        fileName = fileName.replace("/","");

        Log.e(TAG, fileName);

        if (params[0] != null){
            // The remote file is named by the numeric type (type 12 fetches "12.png"), while the
            // local copy is named by the label.
            state = IconDownloadUtil.downloadIcon(
                    "https://s3.amazonaws.com/CloudCenterData/resource/event_icon/" + eventType + ".png",
                    folderFile,
                    "ic_" + fileName + ".png");
        }

        return state;
    }

    @Override
    protected void onPostExecute(Boolean success) {

        // A null Boolean is treated as failure, like false. The callback receives the eventType
        // and fileName fields set during the background step.
        if (success != null && success){
            if (callBackFunction != null){
                callBackFunction.taskOnFinish(eventType, fileName, folderFile);
            }
        }else{
            if (callBackFunction != null){
                callBackFunction.taskDownloadFail();
            }
        }

    }

    public void setEventMappingIconDownloadCallBackFunction(EventMappingIconDownloadCallBackFunction callBackFunction){
        this.callBackFunction = callBackFunction;
    }

    public interface EventMappingIconDownloadCallBackFunction{

        void taskOnFinish(int eventType, String fileName, File folderFile);

        void taskDownloadFail();

    }
}
