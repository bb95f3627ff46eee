/*
 * Maps Camera entities to and from the Camera SQLite table through greenDAO's AbstractDao, keyed
 * by the text column HOST_ID_CAMERA_INDEX. Properties fixes the column index of each field, and
 * createTable, bindValues and both readEntity methods must follow that same order. Booleans are
 * stored as 0/1 integers and dates as epoch milliseconds. When built with a DaoSession, the DAO
 * also offers deep loads that LEFT JOIN Host, FishEye and Pos in one query and split each row by
 * column offsets, using the sibling DAOs from that session. It also serves a cached query that
 * lists the cameras of one host.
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
import java.util.Date;
import java.util.List;

/**
 * DAO for table "Camera".
 */
public class CameraDao extends AbstractDao<Camera, String> {

    /**
     * Table name, also used by the DaoMaster migration from version 1 to 2 to alter this table.
     */
    public static final String TABLENAME = "Camera";

    /**
     * Properties of entity Camera.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position in a row: it equals the cursor offset used
         * in readEntity and is one less than the bind index used in bindValues. HOST_ID is
         * required (NOT NULL) but is not the key.
         */
        public final static Property Host_id = new Property(0, String.class, "host_id", false, "HOST_ID");
        /**
         * The only property flagged as primary key; its text value is what getKey and readKey
         * return.
         */
        public final static Property Host_id_camera_index = new Property(1, String.class, "host_id_camera_index", true, "HOST_ID_CAMERA_INDEX");
        public final static Property Camera_name = new Property(2, String.class, "camera_name", false, "CAMERA_NAME");
        public final static Property Camera_index = new Property(3, String.class, "camera_index", false, "CAMERA_INDEX");
        /**
         * Stored as INTEGER 1 or 0 and read back as true for any nonzero value.
         */
        public final static Property Camera_connected = new Property(4, Boolean.class, "camera_connected", false, "CAMERA_CONNECTED");
        public final static Property Camera_monitor_enabled = new Property(5, Boolean.class, "camera_monitor_enabled", false, "CAMERA_MONITOR_ENABLED");
        public final static Property Camera_monitor_type = new Property(6, String.class, "camera_monitor_type", false, "CAMERA_MONITOR_TYPE");
        public final static Property Camera_monitor_status = new Property(7, Integer.class, "camera_monitor_status", false, "CAMERA_MONITOR_STATUS");
        public final static Property Camera_counter_total_out = new Property(8, Integer.class, "camera_counter_total_out", false, "CAMERA_COUNTER_TOTAL_OUT");
        public final static Property Camera_counter_total_in = new Property(9, Integer.class, "camera_counter_total_in", false, "CAMERA_COUNTER_TOTAL_IN");
        /**
         * Stored as the milliseconds from Date.getTime() in an INTEGER column.
         */
        public final static Property Camera_counter_total_start_time = new Property(10, java.util.Date.class, "camera_counter_total_start_time", false, "CAMERA_COUNTER_TOTAL_START_TIME");
        /**
         * Added in schema version 2; rows that already existed under version 1 get 0 through the
         * DaoMaster migration.
         */
        public final static Property Camera_type = new Property(11, Integer.class, "camera_type", false, "CAMERA_TYPE");
    };

    /**
     * Session that supplies the Host, FishEye and Pos DAOs for deep loads and is handed to
     * attached entities. It stays null with the one-argument constructor, so deep loads need the
     * two-argument form.
     */
    private DaoSession daoSession;


    public CameraDao(DaoConfig config) {
        super(config);
    }
    
    public CameraDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and leaves an
        // existing table alone; with false, SQLite fails if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the Properties ordinals; booleans and the date use INTEGER
        // columns, and the date holds epoch milliseconds.
        db.execSQL("CREATE TABLE " + constraint + "\"Camera\" (" + //
                "\"HOST_ID\" TEXT NOT NULL ," + // 0: host_id
                "\"HOST_ID_CAMERA_INDEX\" TEXT PRIMARY KEY NOT NULL ," + // 1: host_id_camera_index
                "\"CAMERA_NAME\" TEXT," + // 2: camera_name
                "\"CAMERA_INDEX\" TEXT," + // 3: camera_index
                "\"CAMERA_CONNECTED\" INTEGER," + // 4: camera_connected
                "\"CAMERA_MONITOR_ENABLED\" INTEGER," + // 5: camera_monitor_enabled
                "\"CAMERA_MONITOR_TYPE\" TEXT," + // 6: camera_monitor_type
                "\"CAMERA_MONITOR_STATUS\" INTEGER," + // 7: camera_monitor_status
                "\"CAMERA_COUNTER_TOTAL_OUT\" INTEGER," + // 8: camera_counter_total_out
                "\"CAMERA_COUNTER_TOTAL_IN\" INTEGER," + // 9: camera_counter_total_in
                "\"CAMERA_COUNTER_TOTAL_START_TIME\" INTEGER," + // 10: camera_counter_total_start_time
                "\"CAMERA_TYPE\" INTEGER);"); // 11: camera_type
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Camera\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Camera entity) {
        // The statement is reused across entities. Clearing it first means a null field leaves its
        // parameter unbound, which SQLite treats as NULL, instead of keeping the previous entity's
        // value.
        stmt.clearBindings();
 
        // Bound without a null check to match the NOT NULL column, so the entity must carry a host
        // id before it is written.
        stmt.bindString(1, entity.getHost_id());
 
        // Bind indexes are one-based, so property ordinal n binds at index n + 1; the key at
        // ordinal 1 binds at 2.
        String host_id_camera_index = entity.getHost_id_camera_index();
        if (host_id_camera_index != null) {
            stmt.bindString(2, host_id_camera_index);
        }
 
        String camera_name = entity.getCamera_name();
        if (camera_name != null) {
            stmt.bindString(3, camera_name);
        }
 
        String camera_index = entity.getCamera_index();
        if (camera_index != null) {
            stmt.bindString(4, camera_index);
        }
 
        Boolean camera_connected = entity.getCamera_connected();
        if (camera_connected != null) {
            // true binds 1 and false binds 0, the form that readEntity turns back into a Boolean.
            stmt.bindLong(5, camera_connected ? 1l: 0l);
        }
 
        Boolean camera_monitor_enabled = entity.getCamera_monitor_enabled();
        if (camera_monitor_enabled != null) {
            stmt.bindLong(6, camera_monitor_enabled ? 1l: 0l);
        }
 
        String camera_monitor_type = entity.getCamera_monitor_type();
        if (camera_monitor_type != null) {
            stmt.bindString(7, camera_monitor_type);
        }
 
        Integer camera_monitor_status = entity.getCamera_monitor_status();
        if (camera_monitor_status != null) {
            stmt.bindLong(8, camera_monitor_status);
        }
 
        Integer camera_counter_total_out = entity.getCamera_counter_total_out();
        if (camera_counter_total_out != null) {
            stmt.bindLong(9, camera_counter_total_out);
        }
 
        Integer camera_counter_total_in = entity.getCamera_counter_total_in();
        if (camera_counter_total_in != null) {
            stmt.bindLong(10, camera_counter_total_in);
        }
 
        java.util.Date camera_counter_total_start_time = entity.getCamera_counter_total_start_time();
        if (camera_counter_total_start_time != null) {
            // Stored as epoch milliseconds; for example new Date(0) binds 0.
            stmt.bindLong(11, camera_counter_total_start_time.getTime());
        }
 
        Integer camera_type = entity.getCamera_type();
        if (camera_type != null) {
            stmt.bindLong(12, camera_type);
        }
    }

    @Override
    protected void attachEntity(Camera entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session, which is null if the one-argument constructor was
        // used.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key sits at ordinal 1 of the row slice starting at offset, so with offset 0 it is
        // read from column 1; a NULL key yields null.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public Camera readEntity(Cursor cursor, int offset) {
        // Each argument is read at offset plus its Properties ordinal, so the same method can
        // decode a Camera from a joined row. Every column except host_id maps SQL NULL to null,
        // and booleans become getShort(...) != 0, so a stored 1 reads as true.
        Camera entity = new Camera( //
            cursor.getString(offset + 0), // host_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // host_id_camera_index
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // camera_name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // camera_index
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // camera_connected
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // camera_monitor_enabled
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // camera_monitor_type
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // camera_monitor_status
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // camera_counter_total_out
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // camera_counter_total_in
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)), // camera_counter_total_start_time
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11) // camera_type
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Camera entity, int offset) {
        // Refills an existing entity in place, using the same offsets and NULL handling as the
        // constructor form; host_id is again read without a NULL check.
        entity.setHost_id(cursor.getString(offset + 0));
        entity.setHost_id_camera_index(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCamera_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCamera_index(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCamera_connected(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setCamera_monitor_enabled(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setCamera_monitor_type(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCamera_monitor_status(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setCamera_counter_total_out(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setCamera_counter_total_in(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setCamera_counter_total_start_time(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
        entity.setCamera_type(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Camera entity, long rowId) {
        // The key is the entity's own text value, so the SQLite rowId from the insert is ignored
        // and the key comes back unchanged.
        return entity.getHost_id_camera_index();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Camera entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getHost_id_camera_index();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Deep SELECT prefix; it is null until first use, then built once and reused.
     */
    private String selectDeep;
    
    protected String getSelectDeep() {
        // Built lazily because it needs the column lists of the session's other DAOs.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Columns are listed as Camera (alias T), then Host (T0), FishEye (T1) and Pos (T2).
            // loadCurrentDeep finds each block by summing the column counts, so this order and
            // those offsets must change together.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getHostDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getFishEyeDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getPosDao().getAllColumns());
            // The LEFT JOINs keep every camera row even when no Host, FishEye or Pos row matches,
            // and the columns of the missing side come back NULL. Host joins on HOST_ID, while
            // FishEye and Pos join on the camera key.
            builder.append(" FROM Camera T");
            builder.append(" LEFT JOIN Host T0 ON T.\"HOST_ID\"=T0.\"HOST_ID\"");
            builder.append(" LEFT JOIN FishEye T1 ON T.\"HOST_ID_CAMERA_INDEX\"=T1.\"HOST_ID_CAMERA_INDEX\"");
            builder.append(" LEFT JOIN Pos T2 ON T.\"HOST_ID_CAMERA_INDEX\"=T2.\"HOST_ID_CAMERA_INDEX\"");
            // The trailing space lets callers append WHERE or other clauses directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Camera loadCurrentDeep(Cursor cursor, boolean lock) {
        // Camera columns start at 0. The lock flag tells the base loader whether to take the
        // identity-scope lock itself.
        Camera entity = loadCurrent(cursor, 0, lock);
        // The next block starts after Camera's columns; with the twelve Camera properties, Host's
        // first column is at index 12.
        int offset = getAllColumns().length;

        Host host = loadCurrentOther(daoSession.getHostDao(), cursor, offset);
        // A null Host leaves any host already on the entity in place, while FishEye and Pos below
        // are set even when null.
        if (host != null) {
            entity.setHost(host);
        }
        // Skip past Host's columns so FishEye reads its own block.
        offset += daoSession.getHostDao().getAllColumns().length;

        FishEye fishEye = loadCurrentOther(daoSession.getFishEyeDao(), cursor, offset);
        entity.setFishEye(fishEye);
        offset += daoSession.getFishEyeDao().getAllColumns().length;

        Pos pos = loadCurrentOther(daoSession.getPosDao(), cursor, offset);
        entity.setPos(pos);

        return entity;    
    }
    
    public Camera loadDeep(Long key) {
        // A deep load by key works only with a single-column primary key.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends T."HOST_ID_CAMERA_INDEX"=? after the trailing space of the prefix.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is bound as its decimal string, so a key of 7 binds "7" and matches a camera key
        // stored as that text.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row means there is no such camera and gives null. A first row that is not also
            // the last means the query matched more than one row, which throws.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock true, since this single load is not part of a locked batch.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed whether a camera was found, none was found, or the uniqueness
            // check threw.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Camera objects. */
    public List<Camera> loadAllDeepFromCursor(Cursor cursor) {
        // The list is sized to the row count; an empty cursor returns an empty list without
        // touching the identity scope.
        int count = cursor.getCount();
        List<Camera> list = new ArrayList<Camera>(count);
        
        if (cursor.moveToFirst()) {
            // With an identity scope, one lock is held for the whole loop and room is reserved for
            // count entries, which is why each row is loaded with lock false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally keeps a failing row from leaving the scope locked. This
                // method leaves the cursor open for the caller to close.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Same as loadAllDeepFromCursor, but closes the cursor afterwards, even when loading fails.
     */
    protected List<Camera> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Camera> queryDeep(String where, String... selectionArg) {
        // where is appended as given after the prefix, so it must start with its own keyword, for
        // example "WHERE T.CAMERA_NAME=?". Placeholders are filled from selectionArg in order.
        // HOST_ID and HOST_ID_CAMERA_INDEX occur in several joined tables, so they need a T, T0,
        // T1 or T2 alias.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
    /**
     * Query with one placeholder on HOST_ID, built on first use and shared by all threads through
     * forCurrentThread.
     */
    private Query<Camera> host_CameraListQuery;
 
    /** Internal query to resolve the "cameraList" to-many relationship of Host. */
    public List<Camera> _queryHost_CameraList(String host_id) {
        // Synchronizing on the DAO means only one thread builds the shared query.
        synchronized (this) {
            if (host_CameraListQuery == null) {
                QueryBuilder<Camera> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the real host id is set on each call.
                queryBuilder.where(Properties.Host_id.eq(null));
                host_CameraListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setting the parameter does not
        // disturb other threads using the same query.
        Query<Camera> query = host_CameraListQuery.forCurrentThread();
        query.setParameter(0, host_id);
        // A plain, non-joined load of every camera whose HOST_ID equals host_id; no match gives an
        // empty list.
        return query.list();
    }

}
