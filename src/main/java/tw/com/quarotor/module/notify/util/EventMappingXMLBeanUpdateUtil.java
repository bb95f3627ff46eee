/*
 * Each of the two static methods throws a RuntimeException as soon as it is called, so neither
 * reads its arguments, writes the database nor downloads any icon.
 */
package tw.com.quarotor.module.notify.util;

import android.content.Context;

import java.io.File;

import tw.com.quarotor.module.notify.bean.EventMappingXMLBean;
import tw.com.quarotor.module.notify.bean.EventMappingXMLETypeDescriptionBean;
import tw.com.quarotor.module.notify.common.DataBaseEventTypeManagement;

public class EventMappingXMLBeanUpdateUtil {
   public static void eventMappingXMLBeanUpdateToDataBase (EventMappingXMLBean eventMappingXMLBean,Context context,String dbName,String path,int dbVersionCode,String productId){
       throw new RuntimeException("這方法看起來沒人Call了~ 先拋出錯誤看看 呵呵");
   }
    /**
     * This one also throws at once, and being private it can only be reached from inside this
     * class.
     */
    private static void eventTypeIconDownload(EventMappingXMLETypeDescriptionBean serviceType,DataBaseEventTypeManagement dataBaseInsertUtil,File EventTypeIconFolder){
        throw new RuntimeException("這方法看起來沒人Call了~ 先拋出錯誤看看 呵呵");
    }
}
