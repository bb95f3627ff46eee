package tw.com.quarotor.module.notify.common;

import android.content.Context;

import tw.com.quarotor.module.notify.util.DataBaseUtil;

/**
 * Raw-SQL access to the event type table: stores the path of a downloaded event type icon in the
 * row of that event type.
 */
public class DataBaseEventTypeManagement extends DataBaseUtil {

    public DataBaseEventTypeManagement(Context context, String[] create_table, String[] table_name, String dbName,
                                       String backupPath, int dbVersion, String key) {
        super(context, create_table, table_name, dbName, backupPath, dbVersion, key);
    }

    /** Sets iconColumn = iconPath in the row whose idColumn equals eType. */
    public synchronized void updateEventTypeIconToDB(int eType, String iconColumn, String iconPath, String idColumn) {
        update(eType, iconColumn, iconPath, idColumn);
    }
}
