/*
 * Maps Account entities to the SQLite table "Account" through greenDAO, keyed by the username text
 * rather than a row id. One column order ties everything together: each Properties ordinal equals
 * its position in createTable, its cursor offset in readEntity, and its bind index minus one in
 * bindValues. Dates are stored as INTEGER epoch milliseconds. A null field is left unbound, so its
 * column receives NULL. attachEntity hands the session to each loaded entity, which enables
 * Account's lazy relation getters and its delete, update and refresh calls.
 */
package tw.com.quarotor.notifyapp.geonotifdao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "Account".
*/
public class AccountDao extends AbstractDao<Account, String> {

    /**
     * Table name also used, quoted, in the create and drop SQL below.
     */
    public static final String TABLENAME = "Account";

    /**
     * Properties of entity Account.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name; only
         * Username is marked as the primary key.
         */
        public final static Property Username = new Property(0, String.class, "username", true, "USERNAME");
        public final static Property Password = new Property(1, String.class, "password", false, "PASSWORD");
        public final static Property Mobile_token = new Property(2, String.class, "mobile_token", false, "MOBILE_TOKEN");
        public final static Property Mobile_type = new Property(3, String.class, "mobile_type", false, "MOBILE_TYPE");
        public final static Property Mobile_ap_name = new Property(4, String.class, "mobile_ap_name", false, "MOBILE_AP_NAME");
        public final static Property Last_cameralist_timestamp = new Property(5, java.util.Date.class, "last_cameralist_timestamp", false, "LAST_CAMERALIST_TIMESTAMP");
        public final static Property Last_login_datetime = new Property(6, java.util.Date.class, "last_login_datetime", false, "LAST_LOGIN_DATETIME");
        public final static Property Last_get_cameralist_time = new Property(7, java.util.Date.class, "last_get_cameralist_time", false, "LAST_GET_CAMERALIST_TIME");
        public final static Property Mobile_id = new Property(8, Integer.class, "mobile_id", false, "MOBILE_ID");
        public final static Property Auth_server_token_id = new Property(9, String.class, "auth_server_token_id", false, "AUTH_SERVER_TOKEN_ID");
        public final static Property User_token_id = new Property(10, String.class, "user_token_id", false, "USER_TOKEN_ID");
        public final static Property Unregister_status = new Property(11, String.class, "unregister_status", false, "UNREGISTER_STATUS");
        public final static Property Hostlist_raw_data = new Property(12, String.class, "hostlist_raw_data", false, "HOSTLIST_RAW_DATA");
        public final static Property Cameralist_raw_data = new Property(13, String.class, "cameralist_raw_data", false, "CAMERALIST_RAW_DATA");
    }

    /**
     * Stays null when the single-argument constructor is used; attachEntity then passes null, and
     * Account treats such an entity as detached from relations.
     */
    private DaoSession daoSession;


    public AccountDao(DaoConfig config) {
        super(config);
    }
    
    public AccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true, "IF NOT EXISTS " is inserted, so creating the table again does
        // not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the Properties ordinals, because reads and binds address columns
        // by position, not by name.
        db.execSQL("CREATE TABLE " + constraint + "\"Account\" (" + //
                "\"USERNAME\" TEXT PRIMARY KEY NOT NULL ," + // 0: username
                "\"PASSWORD\" TEXT," + // 1: password
                "\"MOBILE_TOKEN\" TEXT," + // 2: mobile_token
                "\"MOBILE_TYPE\" TEXT," + // 3: mobile_type
                "\"MOBILE_AP_NAME\" TEXT," + // 4: mobile_ap_name
                "\"LAST_CAMERALIST_TIMESTAMP\" INTEGER," + // 5: last_cameralist_timestamp
                "\"LAST_LOGIN_DATETIME\" INTEGER," + // 6: last_login_datetime
                "\"LAST_GET_CAMERALIST_TIME\" INTEGER," + // 7: last_get_cameralist_time
                "\"MOBILE_ID\" INTEGER," + // 8: mobile_id
                "\"AUTH_SERVER_TOKEN_ID\" TEXT," + // 9: auth_server_token_id
                "\"USER_TOKEN_ID\" TEXT," + // 10: user_token_id
                "\"UNREGISTER_STATUS\" TEXT," + // 11: unregister_status
                "\"HOSTLIST_RAW_DATA\" TEXT," + // 12: hostlist_raw_data
                "\"CAMERALIST_RAW_DATA\" TEXT);"); // 13: cameralist_raw_data
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Account\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Account entity) {
        // Resets every parameter to NULL; if the statement is reused, a null field would otherwise
        // keep the previous entity's value.
        stmt.clearBindings();
 
        // Bound without a null check: the column is NOT NULL, and Android's bindString throws
        // IllegalArgumentException on a null argument, so a username is required before insert.
        stmt.bindString(1, entity.getUsername());
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(2, password);
        }
 
        String mobile_token = entity.getMobile_token();
        if (mobile_token != null) {
            stmt.bindString(3, mobile_token);
        }
 
        String mobile_type = entity.getMobile_type();
        if (mobile_type != null) {
            stmt.bindString(4, mobile_type);
        }
 
        String mobile_ap_name = entity.getMobile_ap_name();
        if (mobile_ap_name != null) {
            stmt.bindString(5, mobile_ap_name);
        }
 
        java.util.Date last_cameralist_timestamp = entity.getLast_cameralist_timestamp();
        if (last_cameralist_timestamp != null) {
            // getTime gives epoch milliseconds; for example, new Date(1000) is stored as 1000 and
            // read back as new Date(1000) in readEntity.
            stmt.bindLong(6, last_cameralist_timestamp.getTime());
        }
 
        java.util.Date last_login_datetime = entity.getLast_login_datetime();
        if (last_login_datetime != null) {
            stmt.bindLong(7, last_login_datetime.getTime());
        }
 
        java.util.Date last_get_cameralist_time = entity.getLast_get_cameralist_time();
        if (last_get_cameralist_time != null) {
            stmt.bindLong(8, last_get_cameralist_time.getTime());
        }
 
        Integer mobile_id = entity.getMobile_id();
        if (mobile_id != null) {
            // The Integer is unboxed and widened to long; the null check above prevents an
            // unboxing NullPointerException.
            stmt.bindLong(9, mobile_id);
        }
 
        String auth_server_token_id = entity.getAuth_server_token_id();
        if (auth_server_token_id != null) {
            stmt.bindString(10, auth_server_token_id);
        }
 
        String user_token_id = entity.getUser_token_id();
        if (user_token_id != null) {
            stmt.bindString(11, user_token_id);
        }
 
        String unregister_status = entity.getUnregister_status();
        if (unregister_status != null) {
            stmt.bindString(12, unregister_status);
        }
 
        String hostlist_raw_data = entity.getHostlist_raw_data();
        if (hostlist_raw_data != null) {
            stmt.bindString(13, hostlist_raw_data);
        }
 
        String cameralist_raw_data = entity.getCameralist_raw_data();
        if (cameralist_raw_data != null) {
            stmt.bindString(14, cameralist_raw_data);
        }
    }

    @Override
    protected void attachEntity(Account entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first entity column, the username, at the given offset.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Account readEntity(Cursor cursor, int offset) {
        // offset lets the entity columns start partway through a row; for example, with offset 3
        // the username is read from column 3 and cameralist_raw_data from column 16.
        Account entity = new Account( //
            cursor.getString(offset + 0), // username
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // password
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mobile_token
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mobile_type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // mobile_ap_name
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // last_cameralist_timestamp
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // last_login_datetime
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // last_get_cameralist_time
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // mobile_id
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // auth_server_token_id
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // user_token_id
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // unregister_status
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // hostlist_raw_data
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // cameralist_raw_data
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Account entity, int offset) {
        // Refills an existing instance in place with the same column mapping as the constructor
        // form, overwriting every field, including nulls.
        entity.setUsername(cursor.getString(offset + 0));
        entity.setPassword(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMobile_token(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMobile_type(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMobile_ap_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLast_cameralist_timestamp(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setLast_login_datetime(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setLast_get_cameralist_time(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        // isNull is checked first because getInt returns 0 for NULL, which would turn a missing id
        // into 0.
        entity.setMobile_id(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setAuth_server_token_id(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUser_token_id(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUnregister_status(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setHostlist_raw_data(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCameralist_raw_data(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Account entity, long rowId) {
        // rowId is ignored because the key is the username, which the entity already holds before
        // insert.
        return entity.getUsername();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Account entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getUsername();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows rows to be changed through update in addition to insert and
        // delete.
        return true;
    }
    
}
