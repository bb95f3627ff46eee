/*
 * Defines schema version 2 and ties the nine DAO classes of this database together.
 * createAllTables creates every table, and OpenHelper calls it for a new database file and
 * migrates older files on upgrade. The constructor registers each DAO class so that the base
 * master holds one configuration per DAO. newSession turns those configurations into a DaoSession
 * with its own identity scope.
 */
package tw.com.quarotor.notifyapp.geonotifdao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import tw.com.quarotor.module.notify.database.SDSQLiteOpenHelper;

/**
 * Master of DAO (schema version 2): knows all DAOs.
*/ 
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the open helper and the base master; raising it makes the helper call
     * onUpgrade with the old number.
     */
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // onCreate passes false, so a table that already exists makes creation fail.
        AccountDao.createTable(db, ifNotExists);
        HostDao.createTable(db, ifNotExists);
        StoragesDao.createTable(db, ifNotExists);
        CMSDao.createTable(db, ifNotExists);
        ModulesDao.createTable(db, ifNotExists);
        CameraDao.createTable(db, ifNotExists);
        MessageDao.createTable(db, ifNotExists);
        FishEyeDao.createTable(db, ifNotExists);
        PosDao.createTable(db, ifNotExists);
    }
    
    public static class OpenHelper extends SDSQLiteOpenHelper {

        public OpenHelper(Context context, String name, String path, SQLiteDatabase.CursorFactory factory) {
            // The schema version is always SCHEMA_VERSION; name and path go to SDSQLiteOpenHelper.
            super(context, name, path, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Only a version 1 database is migrated, by adding CAMERA_TYPE; any other old version
            // leaves the schema as it is.
            switch (oldVersion) {
                case 1:
                    upgradeTableFrom1To2(db);
                    break;
            }
        }

        /** Adds the camera type column and sets it to 0 for existing rows. */
        private static void upgradeTableFrom1To2(SQLiteDatabase db){
            // The column name comes from CameraDao.Properties, so it matches what createTable uses
            // for new databases.
            db.execSQL("ALTER TABLE '" + CameraDao.TABLENAME + "' ADD '"
                    + CameraDao.Properties.Camera_type.columnName + "' INTEGER");
            db.execSQL("UPDATE " + CameraDao.TABLENAME + " SET " + CameraDao.Properties.Camera_type.columnName
                    + " = 0");
        }

    }
    
    public DaoMaster(SQLiteDatabase db) {
        // Each registered class gets a DaoConfig in daoConfigMap, which every new session clones.
        super(db, SCHEMA_VERSION);
        registerDaoClass(AccountDao.class);
        registerDaoClass(HostDao.class);
        registerDaoClass(StoragesDao.class);
        registerDaoClass(CMSDao.class);
        registerDaoClass(ModulesDao.class);
        registerDaoClass(CameraDao.class);
        registerDaoClass(MessageDao.class);
        registerDaoClass(FishEyeDao.class);
        registerDaoClass(PosDao.class);
    }
    
    public DaoSession newSession() {
        // Uses IdentityScopeType.Session; the overload below lets the caller pick another type,
        // such as IdentityScopeType.None.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
