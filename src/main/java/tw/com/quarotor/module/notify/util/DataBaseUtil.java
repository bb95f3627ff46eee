package tw.com.quarotor.module.notify.util;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import tw.com.quarotor.module.notify.database.DataBase;

public class DataBaseUtil {
    private static final String TAG = DataBaseUtil.class.getSimpleName();
    protected Context context;
    private DataBase dataBase;
    public String[] createTable;
    private String[] tableName;
    private String[] selectColumns;

    public DataBaseUtil(Context context, String[] create_table, String[] table_name, String dbName, String backupPath, int dbVersion, String key) {
        this.context = context;
        this.createTable = create_table;
        this.tableName = table_name;
        dataBase = new DataBase(context, dbName, backupPath, dbVersion, key, createTable, tableName);
    }

    public synchronized Cursor getDataListFromDB(String selection, String[] selectionArgs, String orderBy) {
        // `selection` AND `selectionArgs` are used to construct a WHERE clause
        if (selection == null && selectionArgs == null) {
            return dataBase.select(orderBy);
        } else {
            return dataBase.select(selectColumns, selection, selectionArgs, orderBy);
        }
    }

    public synchronized Cursor selectByRawCommand(String cmd, String accountId) {
        return dataBase.selectByRawCommand(cmd, accountId);
    }

    public synchronized Cursor selectByRawCommandNoAccount(String cmd) {
        return dataBase.selectByRawCommandNoAccount(cmd);
    }

    public String[] getSelectColumns() {
        return selectColumns;
    }

    public synchronized void setSelectColumns(String[] selectColumns) {
        this.selectColumns = selectColumns;
    }

    public synchronized void insert(String[] columns, String[] values) {
        dataBase.insert(columns, values);
    }

    public synchronized void insertAll(String[] columns, ArrayList<String[]> insertData) {
        dataBase.insertAll(columns, insertData);
    }

    public synchronized void updateAll(String[] columns, ArrayList<String[]> insertData, String updataColumn, String[] deleteData) {
        dataBase.updateAll(columns, insertData, updataColumn, deleteData);
    }

    public synchronized int update(long rowId, String columnName,
                                   String updateValue, String indexColumnName) {
        // rowId is used to get which row to update
        // columnName is used to update value by which column
        // updateValue is used to update value corresponding to columnName
        // indexColumnName is used to retrieve rowId
        return dataBase.update(rowId ,columnName ,updateValue ,indexColumnName);
    }

    public synchronized void updateAll(String[] columns, String[] updateData, String indexColumnName, String[] indexData) {
        // `indexColumnName` and `indexData` are used to construct a WHERE clause of SQL command
        dataBase.updateAll(columns, updateData, indexColumnName, indexData);
    }

    public synchronized void delete(String indexColumnName, String indexData) {
        // `indexColumnName` and `indexData` are used to construct a WHERE clause of SQL command
        dataBase.delete(indexColumnName, indexData);
    }

    public synchronized void deleteMultipleRows(String indexColumnName, String indexData){
        dataBase.deleteMultipleRows(indexColumnName, indexData);
    }

    public synchronized void clear(String tableName) {
        dataBase.clear(tableName);
    }

    public synchronized void closeDb() {
        if (dataBase != null) {
            dataBase.close();
        }
    }

}
