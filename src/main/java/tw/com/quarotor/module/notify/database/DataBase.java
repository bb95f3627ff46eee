/*
 * Wraps an SQLite file stored under the app's external files directory, with query, insert, update
 * and delete helpers bound to one table. The first constructor supplies the table name and the
 * CREATE statements that onCreate runs for a new file. The second supplies neither, so it suits
 * raw queries and methods that take a table name. Query methods return open Cursors that the
 * caller must close.
 */
package tw.com.quarotor.module.notify.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class DataBase extends SDSQLiteOpenHelper {
	private static final String TAG = DataBase.class.getSimpleName();

	private String table_name;
	private String[] createTable;

	public DataBase(@NonNull Context context, @NonNull String dbFilePathPath, @NonNull String dbName, int version,
					String table_name, String[] createTable, String[] columns) {

		// getExternalFilesDir returns null when shared storage is unavailable, and getAbsolutePath
		// then throws NullPointerException, so construction fails in that case.
		super(context, context.getExternalFilesDir(dbFilePathPath).getAbsolutePath(), dbName, null, version);
		this.table_name = table_name;
		this.createTable = createTable;
	}

	public DataBase(Context context, String name, String name1, int version) {
		super(context, context.getExternalFilesDir(name).getAbsolutePath(), name1, null, version);
		this.createTable = new String[0];
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String cTable : createTable) {
			db.execSQL(cTable);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.e(TAG, "db Upgrade");
		if (newVersion > oldVersion) {
			db.beginTransaction();
			db.setTransactionSuccessful();
			db.endTransaction();
		} else {
			onCreate(db);
		}
	}

	public Cursor select(@NonNull String orderByText) {
		Cursor cursor = this.getReadableDatabase().query(table_name, null, null,
				null, null, null, orderByText + " asc");
		return cursor;
	}

	public Cursor selectByRawCommand(String rawCommand) {
		Cursor cursor = this.getReadableDatabase().rawQuery(rawCommand, null);
		return cursor;
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

	@Override
	public synchronized void close() {
		super.close();
	}

	public Cursor select(String[] colums, @NonNull String whereClause, String[] whereArgs, @NonNull String orderByText) {
		Cursor cursor = this.getReadableDatabase().query(table_name, colums,
				whereClause, whereArgs, null, null, orderByText + " asc");
		return cursor;
	}

	public Cursor selectByRawCommand(String rawCommand, String whereArg) {
		// rawCommand must hold exactly one ? placeholder, which is bound to whereArg.
		Cursor cursor = this.getReadableDatabase().rawQuery(rawCommand, new String[]{String.valueOf(whereArg)});
		return cursor;
	}

	public Cursor selectByRawCommandNoAccount(String rawCommand) {
		Cursor cursor = this.getReadableDatabase().rawQuery(rawCommand, null);
		return cursor;
	}

	public int update(long nId, @NonNull String strColum, @NonNull String strNewName,
					  @NonNull String Id) {
		ContentValues cv = new ContentValues();
		cv.put(strColum, strNewName);
		// The where clause is built as Id=nId, so Id "_id" and nId 7 give "_id=7". The return
		// value is the number of rows changed.
		return this.getReadableDatabase().update(table_name, cv,
				Id + "=" + nId, null);
	}

	public void insert(@NonNull String[] strHead, @NonNull String[] strLine) {
		ContentValues cv = new ContentValues();
		for (int i = 0; i < strHead.length; i++) {
			cv.put(strHead[i], strLine[i]);
		}
		// CONFLICT_IGNORE skips a row that breaks a unique or primary key without error, so
		// duplicates are dropped silently. strLine needs at least as many entries as strHead.
		this.getReadableDatabase().insertWithOnConflict(table_name, null, cv, SQLiteDatabase.CONFLICT_IGNORE);
	}

	public void insertAll(@NonNull String[] strHead, @NonNull ArrayList<String[]> strLines) {
		SQLiteDatabase db = this.getWritableDatabase();
		// One transaction covers every row, so the rows commit together. The single ContentValues
		// is refilled for each row with the same keys, so each pass overwrites the previous
		// values.
		db.beginTransaction();
		ContentValues cv = new ContentValues();
		for (String[] strLine : strLines) {
			for (int i = 0; i < strHead.length; i++) {
				cv.put(strHead[i], strLine[i]);
			}
			db.insertWithOnConflict(table_name, null, cv, SQLiteDatabase.CONFLICT_IGNORE);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	public void updateAll(@NonNull String[] strHead,
						  @NonNull String strSingleLines[],
						  String strWhereHead,
						  @NonNull String strWhereValue[]) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		for (int i = 0; i < strHead.length; i++) {
			cv.put(strHead[i], strSingleLines[i]);
		}
		// The same values go to every row matching strWhereHead, whose ? placeholders take
		// strWhereValue in order. The database is then closed, so the next call reopens it.
		db.updateWithOnConflict(table_name, cv, strWhereHead, strWhereValue, SQLiteDatabase.CONFLICT_IGNORE);
		db.close();
	}

	public void updateAll(@NonNull String[] strHead,
						  @NonNull ArrayList<String[]> strLines,
						  @NonNull String strWhereHead,
						  @NonNull String strWhereValue[]) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.beginTransaction();
		ContentValues cv = new ContentValues();
		for (int i = 0; i < strLines.size(); i++) {
			String[] strSingleLines = strLines.get(i);
			// Row i is matched by strWhereValue[i] alone, so strWhereHead needs exactly one ?
			// placeholder and strWhereValue needs at least as many entries as strLines.
			String[] strWhereVal = new String[]{strWhereValue[i]};
			for (int j = 0; j < strHead.length; j++) {
				cv.put(strHead[j], strSingleLines[j]);
			}
			db.updateWithOnConflict(table_name, cv, strWhereHead, strWhereVal, SQLiteDatabase.CONFLICT_IGNORE);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	public void delete(@NonNull String itemName, @NonNull String namePos) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Builds itemName=namePos, so "id" and "3" delete the rows where id=3.
		String ex = itemName + "=" + namePos;
		db.delete(table_name, ex, null);
	}

	public void deleteMultipleRows(@NonNull String itemName, @NonNull String namePos) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Joins with a space, so namePos carries the operator: "id" and "IN (1,2)" give "id IN
		// (1,2)".
		String ex = itemName + " " + namePos;
		db.delete(table_name, ex, null);
	}

	public void clear(@NonNull String tableName) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Deletes every row of the named table, which may differ from this instance's table; the
		// table itself remains.
		db.delete(tableName, null, null);
	}

	public boolean isTableExists(@NonNull String tableName, boolean openDb) {
		SQLiteDatabase mDatabase = this.getWritableDatabase();
		// With openDb set, an open writable handle is closed and a readable one is requested, so
		// the query runs on a freshly obtained handle.
		if (openDb) {
			if (mDatabase == null || !mDatabase.isOpen())
				mDatabase = this.getReadableDatabase();
			if (!mDatabase.isReadOnly()) {
				mDatabase.close();
				mDatabase = this.getReadableDatabase();
			}
		}

		// the table name is bound as an argument so quotes in it cannot alter the query
		Cursor cursor = mDatabase
				.rawQuery(
						"select DISTINCT tbl_name from sqlite_master where tbl_name = ?",
						new String[]{String.valueOf(tableName)});
		// A count above zero means sqlite_master lists a table by that name. The cursor is closed
		// on both the true and the false path.
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.close();
				return true;
			}
			cursor.close();
		}
		return false;
	}
}
