/*
 * Maps Host entities to and from the 17-column SQLite "Host" table and loads them with their
 * linked Account and Pos rows. Writes go through bindValues, which fills a reused insert/update
 * statement by column position, and reads go through the readEntity overloads, which pull the same
 * positions from a cursor starting at a given offset. The deep-load methods build one cached LEFT
 * JOIN query over Host, Account and Pos, then cut each joined row into three entities by column
 * offsets. The join and relation methods read daoSession, so they need the two-argument
 * constructor.
 */
package tw.com.quarotor.notifyapp.geonotifdao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/** 
 * DAO for table "Host".
*/
public class HostDao extends AbstractDao<Host, String> {

    public static final String TABLENAME = "Host";

    /**
     * Properties of entity Host.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Host_id = new Property(0, String.class, "host_id", true, "HOST_ID");
        public final static Property Username = new Property(1, String.class, "username", false, "USERNAME");
        public final static Property Host_name = new Property(2, String.class, "host_name", false, "HOST_NAME");
        public final static Property Host_type = new Property(3, Integer.class, "host_type", false, "HOST_TYPE");
        public final static Property Host_service_id = new Property(4, String.class, "host_service_id", false, "HOST_SERVICE_ID");
        public final static Property Host_device_id = new Property(5, String.class, "host_device_id", false, "HOST_DEVICE_ID");
        public final static Property Host_on_line = new Property(6, Boolean.class, "host_on_line", false, "HOST_ON_LINE");
        public final static Property Host_vipExpireTime = new Property(7, Integer.class, "host_vipExpireTime", false, "HOST_VIP_EXPIRE_TIME");
        public final static Property Host_timeZoneIanaID = new Property(8, String.class, "host_timeZoneIanaID", false, "HOST_TIME_ZONE_IANA_ID");
        public final static Property Host_timeZoneName = new Property(9, String.class, "host_timeZoneName", false, "HOST_TIME_ZONE_NAME");
        public final static Property Host_localTime = new Property(10, String.class, "host_localTime", false, "HOST_LOCAL_TIME");
        public final static Property Host_video_duration_sec = new Property(11, Long.class, "host_video_duration_sec", false, "HOST_VIDEO_DURATION_SEC");
        public final static Property Share_original_hid = new Property(12, String.class, "share_original_hid", false, "SHARE_ORIGINAL_HID");
        public final static Property Share_original_uid = new Property(13, String.class, "share_original_uid", false, "SHARE_ORIGINAL_UID");
        public final static Property Share_original_user_name = new Property(14, String.class, "share_original_user_name", false, "SHARE_ORIGINAL_USER_NAME");
        public final static Property Share_original_user_email = new Property(15, String.class, "share_original_user_email", false, "SHARE_ORIGINAL_USER_EMAIL");
        public final static Property Share_start_time = new Property(16, Long.class, "share_start_time", false, "SHARE_START_TIME");
    };

    /**
     * Stays null when the one-argument constructor is used, and getSelectDeep and loadCurrentDeep
     * dereference it.
     */
    private DaoSession daoSession;

    /**
     * Built on the first _queryAccount_HostList call and reused afterwards.
     */
    private Query<Host> account_HostListQuery;
    /**
     * Cached SELECT ... FROM ... JOIN prefix, built once by getSelectDeep.
     */
    private String selectDeep;

    public HostDao(DaoConfig config) {
        super(config);
    }
    
    public HostDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties positions and the bind indexes in
        // bindValues; only HOST_ID (primary key) and USERNAME are NOT NULL, and booleans are
        // stored as INTEGER 0/1.
        db.execSQL("CREATE TABLE " + constraint + "\"Host\" (" + //
                "\"HOST_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: host_id
                "\"USERNAME\" TEXT NOT NULL ," + // 1: username
                "\"HOST_NAME\" TEXT," + // 2: host_name
                "\"HOST_TYPE\" INTEGER," + // 3: host_type
                "\"HOST_SERVICE_ID\" TEXT," + // 4: host_service_id
                "\"HOST_DEVICE_ID\" TEXT," + // 5: host_device_id
                "\"HOST_ON_LINE\" INTEGER," + // 6: host_on_line
                "\"HOST_VIP_EXPIRE_TIME\" INTEGER," + // 7: host_vipExpireTime
                "\"HOST_TIME_ZONE_IANA_ID\" TEXT," + // 8: host_timeZoneIanaID
                "\"HOST_TIME_ZONE_NAME\" TEXT," + // 9: host_timeZoneName
                "\"HOST_LOCAL_TIME\" TEXT," + // 10: host_localTime
                "\"HOST_VIDEO_DURATION_SEC\" INTEGER," + // 11: host_video_duration_sec
                "\"SHARE_ORIGINAL_HID\" TEXT," + // 12: share_original_hid
                "\"SHARE_ORIGINAL_UID\" TEXT," + // 13: share_original_uid
                "\"SHARE_ORIGINAL_USER_NAME\" TEXT," + // 14: share_original_user_name
                "\"SHARE_ORIGINAL_USER_EMAIL\" TEXT," + // 15: share_original_user_email
                "\"SHARE_START_TIME\" INTEGER);"); // 16: share_start_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail instead of doing
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Host\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Host entity) {
        // The statement is reused across entities, so without clearing, a null field would keep
        // the value bound for the previous entity instead of becoming SQL NULL.
        stmt.clearBindings();
 
        String host_id = entity.getHost_id();
        if (host_id != null) {
            stmt.bindString(1, host_id);
        }
        // Bound with no null check, so the entity must carry a non-null username, matching the NOT
        // NULL column; Android's bindString rejects null with IllegalArgumentException.
        stmt.bindString(2, entity.getUsername());
 
        String host_name = entity.getHost_name();
        if (host_name != null) {
            stmt.bindString(3, host_name);
        }
 
        Integer host_type = entity.getHost_type();
        if (host_type != null) {
            stmt.bindLong(4, host_type);
        }
 
        String host_service_id = entity.getHost_service_id();
        if (host_service_id != null) {
            stmt.bindString(5, host_service_id);
        }
 
        String host_device_id = entity.getHost_device_id();
        if (host_device_id != null) {
            stmt.bindString(6, host_device_id);
        }
 
        Boolean host_on_line = entity.getHost_on_line();
        if (host_on_line != null) {
            // SQLite has no boolean type, so true is stored as 1 and false as 0; readEntity turns
            // any non-zero value back into true.
            stmt.bindLong(7, host_on_line ? 1L: 0L);
        }
 
        Integer host_vipExpireTime = entity.getHost_vipExpireTime();
        if (host_vipExpireTime != null) {
            stmt.bindLong(8, host_vipExpireTime);
        }
 
        String host_timeZoneIanaID = entity.getHost_timeZoneIanaID();
        if (host_timeZoneIanaID != null) {
            stmt.bindString(9, host_timeZoneIanaID);
        }
 
        String host_timeZoneName = entity.getHost_timeZoneName();
        if (host_timeZoneName != null) {
            stmt.bindString(10, host_timeZoneName);
        }
 
        String host_localTime = entity.getHost_localTime();
        if (host_localTime != null) {
            stmt.bindString(11, host_localTime);
        }
 
        Long host_video_duration_sec = entity.getHost_video_duration_sec();
        if (host_video_duration_sec != null) {
            stmt.bindLong(12, host_video_duration_sec);
        }
 
        String share_original_hid = entity.getShare_original_hid();
        if (share_original_hid != null) {
            stmt.bindString(13, share_original_hid);
        }
 
        String share_original_uid = entity.getShare_original_uid();
        if (share_original_uid != null) {
            stmt.bindString(14, share_original_uid);
        }
 
        String share_original_user_name = entity.getShare_original_user_name();
        if (share_original_user_name != null) {
            stmt.bindString(15, share_original_user_name);
        }
 
        String share_original_user_email = entity.getShare_original_user_email();
        if (share_original_user_email != null) {
            stmt.bindString(16, share_original_user_email);
        }
 
        Long share_start_time = entity.getShare_start_time();
        if (share_start_time != null) {
            // Index 17 is Property position 16 plus one, since statement bind indexes start at 1
            // while Property positions start at 0.
            stmt.bindLong(17, share_start_time);
        }
    }

    @Override
    protected void attachEntity(Host entity) {
        super.attachEntity(entity);
        // Runs after the base class attaches the entity, handing it this DAO's session; with the
        // one-argument constructor that session is null.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the text HOST_ID column at position 0 relative to offset; a NULL column
        // yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Host readEntity(Cursor cursor, int offset) {
        // The offset lets this reader start mid-row, as loadCurrentDeep does; with offset 0 the
        // flag comes from column 6, so a stored 1 becomes Boolean.TRUE and NULL stays null.
        Host entity = new Host( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // host_id
            cursor.getString(offset + 1), // username
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // host_name
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // host_type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // host_service_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // host_device_id
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // host_on_line
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // host_vipExpireTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // host_timeZoneIanaID
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // host_timeZoneName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // host_localTime
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // host_video_duration_sec
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // share_original_hid
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // share_original_uid
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // share_original_user_name
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // share_original_user_email
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16) // share_start_time
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Host entity, int offset) {
        // Refreshes an existing instance in place from the same column positions as the
        // constructor-based overload, so the two must be kept in step.
        entity.setHost_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUsername(cursor.getString(offset + 1));
        entity.setHost_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHost_type(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setHost_service_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHost_device_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHost_on_line(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setHost_vipExpireTime(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setHost_timeZoneIanaID(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setHost_timeZoneName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setHost_localTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setHost_video_duration_sec(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setShare_original_hid(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setShare_original_uid(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setShare_original_user_name(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setShare_original_user_email(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setShare_start_time(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Host entity, long rowId) {
        // The key is the text HOST_ID supplied by the entity, not SQLite's rowid, so rowId is
        // ignored and the entity's own id is returned.
        return entity.getHost_id();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Host entity) {
        // A null entity has no key, so null is returned rather than throwing.
        if(entity != null) {
            return entity.getHost_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class run update statements for this entity.
        return true;
    }
    
    /** Internal query to resolve the "hostList" to-many relationship of Account. */
    public List<Host> _queryAccount_HostList(String username) {
        // Only building the shared query is synchronized; each caller then works on its own
        // thread-bound copy.
        synchronized (this) {
            if (account_HostListQuery == null) {
                QueryBuilder<Host> queryBuilder = queryBuilder();
                // eq(null) only sets up a placeholder parameter at index 0; the real username is
                // bound per call below.
                queryBuilder.where(Properties.Username.eq(null));
                account_HostListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own query instance, so setParameter on one thread
        // cannot change the parameter another thread is using.
        Query<Host> query = account_HostListQuery.forCurrentThread();
        query.setParameter(0, username);
        return query.list();
    }

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Column order is Host (alias T), then Account (T0), then Pos (T1); loadCurrentDeep
            // depends on this order to split each row.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getAccountDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getPosDao().getAllColumns());
            builder.append(" FROM Host T");
            // LEFT JOIN keeps Host rows that have no matching Account or Pos, leaving those
            // columns NULL.
            builder.append(" LEFT JOIN Account T0 ON T.\"USERNAME\"=T0.\"USERNAME\"");
            builder.append(" LEFT JOIN Pos T1 ON T.\"HOST_ID\"=T1.\"HOST_ID_CAMERA_INDEX\"");
            // The trailing space lets callers append "WHERE ..." directly, as loadDeep and
            // queryDeep do.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Host loadCurrentDeep(Cursor cursor, boolean lock) {
        // Host columns start at 0, so the Account columns begin right after them: offset 17, as
        // Properties defines 17 columns.
        Host entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        Account account = loadCurrentOther(daoSession.getAccountDao(), cursor, offset);
        // A missing Account leaves the entity's account untouched rather than overwriting it with
        // null.
        if (account != null) {
            entity.setAccount(account);
        }
        // Advancing by the Account column count puts the offset at the first Pos column.
        offset += daoSession.getAccountDao().getAllColumns().length;

        Pos pos = loadCurrentOther(daoSession.getPosDao(), cursor, offset);
        // Unlike the account, the Pos result is set even when it is null.
        entity.setPos(pos);

        return entity;    
    }

    public Host loadDeep(Long key) {
        // assertSinglePk guards the single-key WHERE clause built below.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends the primary-key column as an equality test with a ? placeholder, filled by
        // keyArray.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as its decimal string, for example 42L becomes "42", and matched
        // against HOST_ID.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row means no Host with that key, so null is returned; more than one row throws
            // IllegalStateException reporting the row count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock true makes loadCurrent take the identity-scope lock for this single row.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the early null return and the
            // exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Host objects. */
    public List<Host> loadAllDeepFromCursor(Cursor cursor) {
        // The list is sized to the row count up front; an empty cursor skips the loop and returns
        // an empty list without touching the identity scope.
        int count = cursor.getCount();
        List<Host> list = new ArrayList<Host>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The identity scope is locked once for the whole loop and room is reserved for
                // count entries, so each loadCurrentDeep call passes lock false instead of locking
                // per row.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally releases the scope even if reading a row throws.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<Host> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // The cursor is closed whether loading succeeds or throws, so callers of queryDeep
            // never close it themselves.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Host> queryDeep(String where, String... selectionArg) {
        // where is concatenated directly after the join prefix, so it must begin with a clause
        // such as "WHERE T.\"HOST_TYPE\"=?" and use the T, T0 and T1 aliases; selectionArg values
        // fill its ? placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
