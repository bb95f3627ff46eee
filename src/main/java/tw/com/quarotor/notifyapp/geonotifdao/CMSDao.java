/*
 * Maps CMS entities to the SQLite table CMS and back. Properties fixes the column order.
 * createTable and bindValues write in that order with 1-based bind slots, and both readEntity
 * forms read it 0-based from a cursor offset, so all of them must change together. attachEntity
 * gives each entity the session it needs for lazy getHost and its own delete, update and refresh.
 * The deep methods fetch each CMS with its Host in one joined query: getSelectDeep builds the
 * cached SELECT, loadDeep and queryDeep append a WHERE clause, and loadCurrentDeep splits each
 * joined row back into a CMS and its Host.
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
 * DAO for table "CMS".
*/
public class CMSDao extends AbstractDao<CMS, String> {

    public static final String TABLENAME = "CMS";

    /**
     * Properties of entity CMS.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each entry gives ordinal, field name, primary-key flag and column name; the ordinal is
         * the cursor offset used by readEntity and one less than the bind slot in bindValues. Note
         * that cms_device_Id maps to column CMS_DEVICE__ID with two underscores.
         */
        public final static Property Host_id_cms_device_id = new Property(0, String.class, "host_id_cms_device_id", true, "HOST_ID_CMS_DEVICE_ID");
        public final static Property Host_id = new Property(1, String.class, "host_id", false, "HOST_ID");
        public final static Property Cms_name = new Property(2, String.class, "cms_name", false, "CMS_NAME");
        public final static Property Cms_type = new Property(3, String.class, "cms_type", false, "CMS_TYPE");
        public final static Property Cms_device_Id = new Property(4, String.class, "cms_device_Id", false, "CMS_DEVICE__ID");
        public final static Property Cms_connected = new Property(5, Boolean.class, "cms_connected", false, "CMS_CONNECTED");
    };

    /**
     * Null when the one-argument constructor is used; attachEntity then attaches no session, and
     * getSelectDeep and loadCurrentDeep have no HostDao to reach.
     */
    private DaoSession daoSession;

    /**
     * Built once by _queryHost_CMSList and reused for every host id.
     */
    private Query<CMS> host_CMSListQuery;
    /**
     * Cached joined SELECT prefix, built on first use by getSelectDeep.
     */
    private String selectDeep;

    public CMSDao(DaoConfig config) {
        super(config);
    }
    
    public CMSDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "CMS" (...), which
        // leaves an existing table in place instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CMS\" (" + //
                "\"HOST_ID_CMS_DEVICE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: host_id_cms_device_id
                "\"HOST_ID\" TEXT NOT NULL ," + // 1: host_id
                "\"CMS_NAME\" TEXT," + // 2: cms_name
                "\"CMS_TYPE\" TEXT," + // 3: cms_type
                "\"CMS_DEVICE__ID\" TEXT," + // 4: cms_device_Id
                "\"CMS_CONNECTED\" INTEGER);"); // 5: cms_connected
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CMS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CMS entity) {
        // The statement is reused across entities, and null fields below are skipped rather than
        // bound; clearing first makes those slots NULL instead of holding the previous entity's
        // values.
        stmt.clearBindings();
 
        String host_id_cms_device_id = entity.getHost_id_cms_device_id();
        if (host_id_cms_device_id != null) {
            stmt.bindString(1, host_id_cms_device_id);
        }
        // Bound without a null check, matching the NOT NULL column; Android's bindString rejects
        // null with IllegalArgumentException, so an entity without host_id fails here.
        stmt.bindString(2, entity.getHost_id());
 
        String cms_name = entity.getCms_name();
        if (cms_name != null) {
            stmt.bindString(3, cms_name);
        }
 
        String cms_type = entity.getCms_type();
        if (cms_type != null) {
            stmt.bindString(4, cms_type);
        }
 
        String cms_device_Id = entity.getCms_device_Id();
        if (cms_device_Id != null) {
            stmt.bindString(5, cms_device_Id);
        }
 
        Boolean cms_connected = entity.getCms_connected();
        if (cms_connected != null) {
            // true is stored as 1 and false as 0; a null flag leaves slot 6 NULL.
            stmt.bindLong(6, cms_connected ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(CMS entity) {
        super.attachEntity(entity);
        // Gives every loaded or stored entity the session, so its lazy relation and its delete,
        // update and refresh work.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first CMS column counted from offset, so a nonzero offset reads it from a
        // row where other columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CMS readEntity(Cursor cursor, int offset) {
        // Arguments follow the CMS constructor order, key then host_id. host_id has no isNull
        // check because its column is NOT NULL, and cms_connected becomes true for any nonzero
        // value, so 1 reads as true and 0 as false.
        CMS entity = new CMS( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // host_id_cms_device_id
            cursor.getString(offset + 1), // host_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cms_name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cms_type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cms_device_Id
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0 // cms_connected
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CMS entity, int offset) {
        // Refills an existing object in place with the same columns and null rules as the
        // constructor form above.
        entity.setHost_id_cms_device_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setHost_id(cursor.getString(offset + 1));
        entity.setCms_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCms_type(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCms_device_Id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCms_connected(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(CMS entity, long rowId) {
        // The key is the text primary key, not SQLite's rowid, so rowId is ignored and the
        // entity's own key is returned unchanged.
        return entity.getHost_id_cms_device_id();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(CMS entity) {
        if(entity != null) {
            return entity.getHost_id_cms_device_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true permits update() here and on CMS entities.
        return true;
    }
    
    /** Internal query to resolve the "CMSList" to-many relationship of Host. */
    public List<CMS> _queryHost_CMSList(String host_id) {
        // The lock guards only the one-time build; eq(null) leaves a placeholder that each call
        // fills with its own host id.
        synchronized (this) {
            if (host_CMSListQuery == null) {
                QueryBuilder<CMS> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Host_id.eq(null));
                host_CMSListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setting parameter 0 does not disturb
        // another thread using the same cached query.
        Query<CMS> query = host_CMSListQuery.forCurrentThread();
        query.setParameter(0, host_id);
        // Returns every CMS whose HOST_ID equals host_id, or an empty list when none match.
        return query.list();
    }

    protected String getSelectDeep() {
        // Needs daoSession for Host's columns. The result has the form SELECT T.cols,T0.cols FROM
        // CMS T LEFT JOIN Host T0 ON T."HOST_ID"=T0."HOST_ID" and ends with a space, so a WHERE
        // clause can follow directly.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getHostDao().getAllColumns());
            builder.append(" FROM CMS T");
            builder.append(" LEFT JOIN Host T0 ON T.\"HOST_ID\"=T0.\"HOST_ID\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected CMS loadCurrentDeep(Cursor cursor, boolean lock) {
        CMS entity = loadCurrent(cursor, 0, lock);
        // CMS columns come first in the joined row, so Host's columns start at offset 6, the
        // number of CMS columns.
        int offset = getAllColumns().length;

        Host host = loadCurrentOther(daoSession.getHostDao(), cursor, offset);
         // setHost refuses null, so the link is set only when a Host was read; otherwise
         // host__resolvedKey stays null and getHost loads it later.
         if(host != null) {
            entity.setHost(host);
        }

        return entity;    
    }

    public CMS loadDeep(Long key) {
        // Throws unless the table has exactly one primary-key column.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The numeric key is bound as its decimal text against the primary-key column; for example
        // 42 matches a row whose key is the string 42.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row returns null; more than one row throws, since a key lookup must be unique.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this single load runs outside the batch lock that
            // loadAllDeepFromCursor holds.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new CMS objects. */
    public List<CMS> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<CMS> list = new ArrayList<CMS>(count);
        
        // An empty cursor skips the lock entirely and returns the empty list.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The identity scope is locked once for the whole batch and sized for count
                // entries, which is why each row loads with lock false; finally releases it even
                // if a row throws.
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
    
    protected List<CMS> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // The cursor is closed whether reading succeeds or throws.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<CMS> queryDeep(String where, String... selectionArg) {
        // where is appended raw after the trailing space of getSelectDeep, so it must start with
        // its own keyword such as WHERE and use T for CMS columns and T0 for Host columns;
        // selectionArg fills its ? placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
