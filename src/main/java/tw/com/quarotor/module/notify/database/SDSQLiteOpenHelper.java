package tw.com.quarotor.module.notify.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * A SQLiteOpenHelper whose database file lives in a folder of the caller's choice
 * (dirPath/dbName, e.g. on the app's external files directory) instead of the app's
 * private databases folder.
 */
public abstract class SDSQLiteOpenHelper extends SQLiteOpenHelper {

	public SDSQLiteOpenHelper(Context context, String dirPath, String dbName,
							  SQLiteDatabase.CursorFactory factory, int version) {
		super(context, dbFile(dirPath, dbName), factory, version);
	}

	private static String dbFile(String dirPath, String dbName) {
		File dir = new File(dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, dbName).getAbsolutePath();
	}
}
