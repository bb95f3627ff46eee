/*
 * Maps Pos entities to and from the SQLite table "Pos" for greenDAO. createTable and dropTable
 * manage the schema, and bindValues writes an entity's fields into a prepared statement by column
 * position. The readEntity and readKey methods rebuild entities from cursor rows using the same
 * positions, with the text column HOST_ID_CAMERA_INDEX as the primary key. The deep-load methods
 * run one query that left-joins Host and Camera rows and fill both related objects from the same
 * cursor row, which needs the DaoSession given to the two-argument constructor.
 */
package tw.com.quarotor.notifyapp.geonotifdao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** 
 * DAO for table "Pos".
*/
public class PosDao extends AbstractDao<Pos, String> {

    public static final String TABLENAME = "Pos";

    /**
     * Properties of entity Pos.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's ordinal is its column position: bindValues binds it at ordinal + 1 and
         * the read methods read it at offset + ordinal, so Pos_name (2) binds at index 3 and reads
         * at offset + 2; keep these in step with the column order in createTable.
         */
        public final static Property Host_id = new Property(0, String.class, "host_id", false, "HOST_ID");
        /**
         * The only property flagged as primary key; keys are text and readKey reads them from
         * offset + 1.
         */
        public final static Property Host_id_camera_index = new Property(1, String.class, "host_id_camera_index", true, "HOST_ID_CAMERA_INDEX");
        public final static Property Pos_name = new Property(2, String.class, "pos_name", false, "POS_NAME");
        public final static Property Pos_index = new Property(3, Integer.class, "pos_index", false, "POS_INDEX");
        public final static Property Pos_map_cam_index = new Property(4, Integer.class, "pos_map_cam_index", false, "POS_MAP_CAM_INDEX");
        public final static Property Pos_connected = new Property(5, Boolean.class, "pos_connected", false, "POS_CONNECTED");
        public final static Property Pos_trans_start_time = new Property(6, Date.class, "pos_trans_start_time", false, "POS_TRANS_START_TIME");
        public final static Property Pos_trans_amount = new Property(7, Double.class, "pos_trans_amount", false, "POS_TRANS_AMOUNT");
        public final static Property Pos_trans_count = new Property(8, Integer.class, "pos_trans_count", false, "POS_TRANS_COUNT");
    };

    /**
     * Stays null when the one-argument constructor is used; attachEntity passes it on and the
     * deep-load methods dereference it.
     */
    private DaoSession daoSession;


    public PosDao(DaoConfig config) {
        super(config);
    }
    
    public PosDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "Pos" (...), so
        // calling it on an existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"Pos\" (" + //
                "\"HOST_ID\" TEXT NOT NULL ," + // 0: host_id
                "\"HOST_ID_CAMERA_INDEX\" TEXT PRIMARY KEY NOT NULL ," + // 1: host_id_camera_index
                "\"POS_NAME\" TEXT," + // 2: pos_name
                "\"POS_INDEX\" INTEGER," + // 3: pos_index
                "\"POS_MAP_CAM_INDEX\" INTEGER," + // 4: pos_map_cam_index
                "\"POS_CONNECTED\" INTEGER," + // 5: pos_connected
                "\"POS_TRANS_START_TIME\" INTEGER," + // 6: pos_trans_start_time
                "\"POS_TRANS_AMOUNT\" REAL," + // 7: pos_trans_amount
                "\"POS_TRANS_COUNT\" INTEGER);"); // 8: pos_trans_count
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Pos\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Pos entity) {
        // Clearing first resets every parameter to NULL, so fields skipped below because they are
        // null are stored as NULL rather than keeping a value bound for a previous entity.
        stmt.clearBindings();
 
        // Bound without a null check, matching the NOT NULL column, so host_id must be set before
        // the entity is written.
        stmt.bindString(1, entity.getHost_id());
 
        String host_id_camera_index = entity.getHost_id_camera_index();
        if (host_id_camera_index != null) {
            stmt.bindString(2, host_id_camera_index);
        }
 
        String pos_name = entity.getPos_name();
        if (pos_name != null) {
            stmt.bindString(3, pos_name);
        }
 
        Integer pos_index = entity.getPos_index();
        if (pos_index != null) {
            stmt.bindLong(4, pos_index);
        }
 
        Integer pos_map_cam_index = entity.getPos_map_cam_index();
        if (pos_map_cam_index != null) {
            stmt.bindLong(5, pos_map_cam_index);
        }
 
        Boolean pos_connected = entity.getPos_connected();
        if (pos_connected != null) {
            // Booleans are stored as 1 or 0; readEntity turns any nonzero value back into true.
            stmt.bindLong(6, pos_connected ? 1L: 0L);
        }
 
        Date pos_trans_start_time = entity.getPos_trans_start_time();
        if (pos_trans_start_time != null) {
            // Dates are stored as epoch milliseconds and rebuilt on read with new Date(millis).
            stmt.bindLong(7, pos_trans_start_time.getTime());
        }
 
        Double pos_trans_amount = entity.getPos_trans_amount();
        if (pos_trans_amount != null) {
            stmt.bindDouble(8, pos_trans_amount);
        }
 
        Integer pos_trans_count = entity.getPos_trans_count();
        if (pos_trans_count != null) {
            stmt.bindLong(9, pos_trans_count);
        }
    }

    @Override
    protected void attachEntity(Pos entity) {
        super.attachEntity(entity);
        // Hands each attached entity this DAO's session, which is null if the one-argument
        // constructor was used.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The primary key sits in column 1, after HOST_ID, so it is read at offset + 1.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public Pos readEntity(Cursor cursor, int offset) {
        // offset is where Pos's columns begin in the row: 0 for plain queries, while deep queries
        // place Host and Camera columns after these nine.
        Pos entity = new Pos( //
            cursor.getString(offset + 0), // host_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // host_id_camera_index
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // pos_name
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // pos_index
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // pos_map_cam_index
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // pos_connected
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // pos_trans_start_time
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // pos_trans_amount
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8) // pos_trans_count
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Pos entity, int offset) {
        // Overwrites every field of an existing instance, so a NULL column clears the matching
        // field instead of leaving its old value.
        entity.setHost_id(cursor.getString(offset + 0));
        entity.setHost_id_camera_index(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPos_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPos_index(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setPos_map_cam_index(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setPos_connected(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setPos_trans_start_time(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setPos_trans_amount(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setPos_trans_count(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Pos entity, long rowId) {
        // The key is the text column, not SQLite's rowid, so rowId is ignored and the entity keeps
        // the key it was inserted with.
        return entity.getHost_id_camera_index();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Pos entity) {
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
    
    private String selectDeep;
    
    protected String getSelectDeep() {
        // Built once and cached; the aliases are T for Pos, T0 for Host and T1 for Camera, and
        // clauses passed to queryDeep must use them.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getHostDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getCameraDao().getAllColumns());
            builder.append(" FROM Pos T");
            // Left joins keep a Pos row even when no matching Host or Camera exists; those columns
            // then come back NULL.
            builder.append(" LEFT JOIN Host T0 ON T.\"HOST_ID\"=T0.\"HOST_ID\"");
            builder.append(" LEFT JOIN Camera T1 ON T.\"HOST_ID_CAMERA_INDEX\"=T1.\"HOST_ID_CAMERA_INDEX\"");
            // The trailing space lets loadDeep and queryDeep append a clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Pos loadCurrentDeep(Cursor cursor, boolean lock) {
        // lock is passed through to loadCurrent; loadAllDeepFromCursor passes false because it
        // already holds the identity-scope lock.
        Pos entity = loadCurrent(cursor, 0, lock);
        // Related columns follow Pos's nine: Host's start at 9, and Camera's at 9 plus the number
        // of Host columns.
        int offset = getAllColumns().length;

        Host host = loadCurrentOther(daoSession.getHostDao(), cursor, offset);
         // Host is only assigned when loadCurrentOther returns one, while camera below is assigned
         // even when null.
         if(host != null) {
            entity.setHost(host);
        }
        offset += daoSession.getHostDao().getAllColumns().length;

        Camera camera = loadCurrentOther(daoSession.getCameraDao(), cursor, offset);
        entity.setCamera(camera);

        return entity;    
    }

    public Pos loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row yields null and more than one row throws, and the finally block closes the
            // cursor in every case.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Pos objects. */
    public List<Pos> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<Pos> list = new ArrayList<Pos>(count);
        
        if (cursor.moveToFirst()) {
            // Locks the identity scope once for the whole batch and reserves room for count
            // entries, which is why each row loads with lock false; an empty cursor returns an
            // empty list without locking.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<Pos> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Pos> queryDeep(String where, String... selectionArg) {
        // where is appended straight after the SELECT text, so it must start with its own keyword,
        // for example WHERE T."POS_INDEX"=?, with one selectionArg per placeholder; the cursor is
        // closed after reading.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
