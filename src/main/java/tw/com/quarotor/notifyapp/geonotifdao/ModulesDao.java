/*
 * Maps Modules objects to the SQLite table Modules for greenDAO. It creates and drops the table,
 * binds an entity's seven fields to statement parameters, and rebuilds entities from cursor
 * columns in the order of Properties. Entities it attaches get the DaoSession, which lets them
 * resolve their Host. A cached SELECT that LEFT JOINs Host lets loadDeep, queryDeep and the cursor
 * helpers read a Modules row and its Host from one cursor, with the Host columns placed right
 * after the Modules columns. A query built once on first use lists the Modules rows of one
 * host_id.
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
 * DAO for table "Modules".
*/
public class ModulesDao extends AbstractDao<Modules, String> {

    public static final String TABLENAME = "Modules";

    /**
     * Properties of entity Modules.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 6 match three things: the CREATE TABLE column order, the bind positions
         * minus one, and the cursor offsets used in readEntity. Only ordinal 0 is marked as the
         * primary key.
         */
        public final static Property Host_id_modules_index = new Property(0, String.class, "host_id_modules_index", true, "HOST_ID_MODULES_INDEX");
        public final static Property Host_id = new Property(1, String.class, "host_id", false, "HOST_ID");
        public final static Property Modules_name = new Property(2, String.class, "modules_name", false, "MODULES_NAME");
        public final static Property Modules_index = new Property(3, Integer.class, "modules_index", false, "MODULES_INDEX");
        public final static Property Modules_connected = new Property(4, Boolean.class, "modules_connected", false, "MODULES_CONNECTED");
        public final static Property Modules_monitor_enabled = new Property(5, Boolean.class, "modules_monitor_enabled", false, "MODULES_MONITOR_ENABLED");
        public final static Property Modules_toggle_mode = new Property(6, Integer.class, "modules_toggle_mode", false, "MODULES_TOGGLE_MODE");
    };

    /**
     * Set only by the two-argument constructor. attachEntity and the deep queries use it, so an
     * instance made with the one-argument constructor has no session for them.
     */
    private DaoSession daoSession;

    /**
     * Deep SELECT text, built on first use and then reused.
     */
    private String selectDeep;

    public ModulesDao(DaoConfig config) {
        super(config);
    }
    
    public ModulesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing when the table already exists, instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Booleans are stored in INTEGER columns as 1 or 0. Only the key and HOST_ID are NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"Modules\" (" + //
                "\"HOST_ID_MODULES_INDEX\" TEXT PRIMARY KEY NOT NULL ," + // 0: host_id_modules_index
                "\"HOST_ID\" TEXT NOT NULL ," + // 1: host_id
                "\"MODULES_NAME\" TEXT," + // 2: modules_name
                "\"MODULES_INDEX\" INTEGER," + // 3: modules_index
                "\"MODULES_CONNECTED\" INTEGER," + // 4: modules_connected
                "\"MODULES_MONITOR_ENABLED\" INTEGER," + // 5: modules_monitor_enabled
                "\"MODULES_TOGGLE_MODE\" INTEGER);"); // 6: modules_toggle_mode
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Modules\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Modules entity) {
        // Clearing first lets a null field stay NULL in SQL, since the checks below just skip
        // binding it. Without this, a value left from the previous entity on the reused statement
        // would be written instead.
        stmt.clearBindings();
 
        String host_id_modules_index = entity.getHost_id_modules_index();
        if (host_id_modules_index != null) {
            stmt.bindString(1, host_id_modules_index);
        }
        // host_id is bound without a null check, and SQLiteStatement.bindString rejects null. So
        // host_id must be set before insert or update.
        stmt.bindString(2, entity.getHost_id());
 
        String modules_name = entity.getModules_name();
        if (modules_name != null) {
            stmt.bindString(3, modules_name);
        }
 
        Integer modules_index = entity.getModules_index();
        if (modules_index != null) {
            stmt.bindLong(4, modules_index);
        }
 
        Boolean modules_connected = entity.getModules_connected();
        if (modules_connected != null) {
            // true binds 1 and false binds 0; readEntity maps any non-zero value back to true.
            stmt.bindLong(5, modules_connected ? 1l: 0l);
        }
 
        Boolean modules_monitor_enabled = entity.getModules_monitor_enabled();
        if (modules_monitor_enabled != null) {
            stmt.bindLong(6, modules_monitor_enabled ? 1l: 0l);
        }
 
        Integer modules_toggle_mode = entity.getModules_toggle_mode();
        if (modules_toggle_mode != null) {
            stmt.bindLong(7, modules_toggle_mode);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(Modules entity) {
        super.attachEntity(entity);
        // Gives the entity its session, so its lazy getHost and its delete, update and refresh
        // shortcuts work.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Only column offset+0 holds the key. The offset lets the same code read a cursor whose
        // Modules columns do not start at 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Modules readEntity(Cursor cursor, int offset) {
        // Nullable columns become null through isNull. host_id is read directly because its column
        // is NOT NULL. For MODULES_CONNECTED holding 1, getShort gives 1, and 1 != 0 gives true.
        Modules entity = new Modules( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // host_id_modules_index
            cursor.getString(offset + 1), // host_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // modules_name
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // modules_index
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // modules_connected
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // modules_monitor_enabled
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6) // modules_toggle_mode
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Modules entity, int offset) {
        // Overwrites every field of an existing object in place instead of creating a new one.
        entity.setHost_id_modules_index(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setHost_id(cursor.getString(offset + 1));
        entity.setModules_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setModules_index(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setModules_connected(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setModules_monitor_enabled(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setModules_toggle_mode(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Modules entity, long rowId) {
        // The key is the entity's own text value, so the SQLite rowId is ignored.
        return entity.getHost_id_modules_index();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Modules entity) {
        if(entity != null) {
            return entity.getHost_id_modules_index();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the Modules list of a Host by its host_id. */
    public List<Modules> _queryHost_ModulesList(String host_id) {
        // The prototype query is built once, under the DAO's lock, so concurrent first callers do
        // not each build one.
        synchronized (this) {
            if (host_ModulesListQuery == null) {
                QueryBuilder<Modules> queryBuilder = queryBuilder();
                // eq(null) only creates parameter slot 0; each call fills in the real host_id
                // below.
                queryBuilder.where(Properties.Host_id.eq(null));
                host_ModulesListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy owned by this thread, so setting its parameter cannot
        // disturb a call on another thread.
        Query<Modules> query = host_ModulesListQuery.forCurrentThread();
        query.setParameter(0, host_id);
        return query.list();
    }

    private Query<Modules> host_ModulesListQuery;

    /**
     * Columns come in a fixed order: all Modules columns as T, then all Host columns as T0.
     * loadCurrentDeep relies on this order to find the Host offset. The LEFT JOIN keeps Modules
     * rows with no matching Host, and the trailing space lets callers append WHERE directly.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getHostDao().getAllColumns());
            builder.append(" FROM Modules T");
            builder.append(" LEFT JOIN Host T0 ON T.\"HOST_ID\"=T0.\"HOST_ID\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Modules loadCurrentDeep(Cursor cursor, boolean lock) {
        Modules entity = loadCurrent(cursor, 0, lock);
        // Host columns begin right after the seven Modules columns, so offset is 7 here.
        int offset = getAllColumns().length;

        Host host = loadCurrentOther(daoSession.getHostDao(), cursor, offset);
        // When no Host is produced, setHost is skipped, since it throws on null and would reject
        // the row.
        if (host != null) {
            entity.setHost(host);
        }

        return entity;    
    }

    public Modules loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key travels as a string argument bound to the WHERE condition on T's key column.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null. More than one row throws instead of quietly taking the first.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock=true because this single load does not already hold the identity-scope lock.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Modules objects. */
    public List<Modules> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<Modules> list = new ArrayList<Modules>(count);
        
        // An empty cursor returns the empty list without touching the identity scope.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The scope is locked once for the whole loop and sized for count entries, which
                // is why each row is loaded with lock=false.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocks even when a row fails to load, so the scope is not left locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<Modules> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // The cursor is closed whether reading succeeds or throws.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Modules> queryDeep(String where, String... selectionArg) {
        // where is appended right after the select text, so it must begin with a clause keyword.
        // For example, WHERE T.HOST_ID=? with one selection argument. Its ? placeholders are
        // filled in order from selectionArg.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

}
