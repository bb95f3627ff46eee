/*
 * Callback for an icon download task: on success it saves the absolute path of the downloaded icon
 * file to the event-type table through the captured DataBaseEventTypeManagement, and a failed
 * download is ignored.
 */
package tw.com.quarotor.module.notify.util;

import androidx.annotation.NonNull;

import java.io.File;

import tw.com.quarotor.module.notify.asynctask.EventTypeIconDownloadAsyncTask;
import tw.com.quarotor.module.notify.common.DataBaseEventTypeManagement;

final class EventMappingXMLBeanUpdateUtil$1 implements EventTypeIconDownloadAsyncTask.EventMappingIconDownloadCallBackFunction {
    final /* synthetic */ DataBaseEventTypeManagement val$dataBaseInsertUtil;

    EventMappingXMLBeanUpdateUtil$1(DataBaseEventTypeManagement dataBaseEventTypeManagement) {
        this.val$dataBaseInsertUtil = dataBaseEventTypeManagement;
    }

    @Override
    public void taskDownloadFail() {
    }

    @Override
    public void taskOnFinish(int e_type, @NonNull String fileName, @NonNull File filePath) {
        // The stored path is the download folder joined with the file name, written to the icon
        // column of the row whose event-type id column equals e_type.
        this.val$dataBaseInsertUtil.updateEventTypeIconToDB(e_type, "messageEventType_icon", new File(filePath, fileName).getAbsolutePath(), "messageEventType_id");
    }
}
