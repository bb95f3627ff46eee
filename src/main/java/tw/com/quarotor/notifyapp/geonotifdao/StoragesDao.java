/*
 * Maps Storages entities to and from the Storages SQLite table for greenDAO. Properties lists the
 * eight columns in the order createTable declares them. bindValues writes an entity into a
 * statement using those positions plus one, and both readEntity overloads read them back from a
 * cursor at a given offset. The two lazily built queries fetch the rows that share a username or a
 * host id. The deep-load methods join Account and Host into one SELECT and read the three column
 * blocks one after another, so they need the DaoSession from the two-argument constructor.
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
 * DAO for table "Storages".
*/
public class StoragesDao extends AbstractDao<Storages, String> {

    public static final String TABLENAME = "Storages";

    /**
     * Properties of entity Storages.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0..7 are the cursor offsets and, plus one, the bind slots used below; the first
         * property is the text primary key, so each row is identified by a string rather than a
         * SQLite row id.
         */
        public final static Property Host_id_storages_index = new Property(0, String.class, "host_id_storages_index", true, "HOST_ID_STORAGES_INDEX");
        public final static Property Username = new Property(1, String.class, "username", false, "USERNAME");
        public final static Property Host_id = new Property(2, String.class, "host_id", false, "HOST_ID");
        public final static Property Storages_name = new Property(3, String.class, "storages_name", false, "STORAGES_NAME");
        public final static Property Storages_index = new Property(4, Integer.class, "storages_index", false, "STORAGES_INDEX");
        public final static Property Storages_recycle_enabled = new Property(5, Boolean.class, "storages_recycle_enabled", false, "STORAGES_RECYCLE_ENABLED");
        public final static Property Storages_recycle_thresholdKB = new Property(6, Long.class, "storages_recycle_thresholdKB", false, "STORAGES_RECYCLE_THRESHOLD_KB");
        public final static Property Storages_recycle_keepday = new Property(7, Integer.class, "storages_recycle_keepday", false, "STORAGES_RECYCLE_KEEPDAY");
    };

    /**
     * Null when the one-argument constructor is used; attachEntity, getSelectDeep and
     * loadCurrentDeep then have no session to work with.
     */
    private DaoSession daoSession;

    /**
     * Built on first use under the DAO's lock and reused afterwards; each call works on a
     * per-thread copy.
     */
    private Query<Storages> account_StoragesListQuery;
    private Query<Storages> host_StoragesListQuery;

    public StoragesDao(DaoConfig config) {
        super(config);
    }
    
    public StoragesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only the key, USERNAME and HOST_ID are NOT NULL; the other five columns may hold NULL,
        // which the readers map back to null fields.
        db.execSQL("CREATE TABLE " + constraint + "\"Storages\" (" + //
                "\"HOST_ID_STORAGES_INDEX\" TEXT PRIMARY KEY NOT NULL ," + // 0: host_id_storages_index
                "\"USERNAME\" TEXT NOT NULL ," + // 1: username
                "\"HOST_ID\" TEXT NOT NULL ," + // 2: host_id
                "\"STORAGES_NAME\" TEXT," + // 3: storages_name
                "\"STORAGES_INDEX\" INTEGER," + // 4: storages_index
                "\"STORAGES_RECYCLE_ENABLED\" INTEGER," + // 5: storages_recycle_enabled
                "\"STORAGES_RECYCLE_THRESHOLD_KB\" INTEGER," + // 6: storages_recycle_thresholdKB
                "\"STORAGES_RECYCLE_KEEPDAY\" INTEGER);"); // 7: storages_recycle_keepday
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Storages\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Storages entity) {
        // The statement is reused between rows, so clearing first makes every slot skipped below
        // for a null field bind as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        String host_id_storages_index = entity.getHost_id_storages_index();
        if (host_id_storages_index != null) {
            stmt.bindString(1, host_id_storages_index);
        }
        // Username and host id are bound without a null check: the columns are NOT NULL and
        // SQLiteStatement.bindString rejects null, so both must be set before inserting.
        stmt.bindString(2, entity.getUsername());
        stmt.bindString(3, entity.getHost_id());
 
        String storages_name = entity.getStorages_name();
        if (storages_name != null) {
            stmt.bindString(4, storages_name);
        }
 
        Integer storages_index = entity.getStorages_index();
        if (storages_index != null) {
            stmt.bindLong(5, storages_index);
        }
 
        Boolean storages_recycle_enabled = entity.getStorages_recycle_enabled();
        if (storages_recycle_enabled != null) {
            // Booleans are stored as 1 or 0; readEntity turns any nonzero value back into true.
            stmt.bindLong(6, storages_recycle_enabled ? 1L: 0L);
        }
 
        Long storages_recycle_thresholdKB = entity.getStorages_recycle_thresholdKB();
        if (storages_recycle_thresholdKB != null) {
            stmt.bindLong(7, storages_recycle_thresholdKB);
        }
 
        Integer storages_recycle_keepday = entity.getStorages_recycle_keepday();
        if (storages_recycle_keepday != null) {
            stmt.bindLong(8, storages_recycle_keepday);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(Storages entity) {
        super.attachEntity(entity);
        // Gives the entity the session it needs to resolve its relations later.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column at the offset, returning null when the cell is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Storages readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order; username and host id are read without a NULL check
        // because the table forbids NULL there, while the six nullable columns map NULL to null.
        Storages entity = new Storages( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // host_id_storages_index
            cursor.getString(offset + 1), // username
            cursor.getString(offset + 2), // host_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // storages_name
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // storages_index
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // storages_recycle_enabled
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // storages_recycle_thresholdKB
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // storages_recycle_keepday
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Storages entity, int offset) {
        // Same mapping as the constructor form, but it overwrites the fields of an entity that
        // already exists.
        entity.setHost_id_storages_index(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUsername(cursor.getString(offset + 1));
        entity.setHost_id(cursor.getString(offset + 2));
        entity.setStorages_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStorages_index(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setStorages_recycle_enabled(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setStorages_recycle_thresholdKB(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setStorages_recycle_keepday(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Storages entity, long rowId) {
        // The key is the entity's own string, not the SQLite row id, so rowId is ignored and the
        // key is whatever the entity carried before the insert.
        return entity.getHost_id_storages_index();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Storages entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getHost_id_storages_index();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "storagesList" to-many relationship of Account. */
    public List<Storages> _queryAccount_StoragesList(String username) {
        // Only the lazy build is synchronized; afterwards the shared query is only read, and
        // forCurrentThread returns a copy for the calling thread, so setParameter on one thread
        // does not affect another.
        synchronized (this) {
            if (account_StoragesListQuery == null) {
                QueryBuilder<Storages> queryBuilder = queryBuilder();
                // eq(null) only reserves the placeholder at parameter index 0; the real username
                // is filled in on each call below.
                queryBuilder.where(Properties.Username.eq(null));
                account_StoragesListQuery = queryBuilder.build();
            }
        }
        Query<Storages> query = account_StoragesListQuery.forCurrentThread();
        query.setParameter(0, username);
        return query.list();
    }

    /** Internal query to resolve the "storagesList" to-many relationship of Host. */
    public List<Storages> _queryHost_StoragesList(String host_id) {
        synchronized (this) {
            if (host_StoragesListQuery == null) {
                QueryBuilder<Storages> queryBuilder = queryBuilder();
                // Same pattern as the account query, with the host id as parameter 0.
                queryBuilder.where(Properties.Host_id.eq(null));
                host_StoragesListQuery = queryBuilder.build();
            }
        }
        Query<Storages> query = host_StoragesListQuery.forCurrentThread();
        query.setParameter(0, host_id);
        return query.list();
    }

    /**
     * Deep SELECT text, built once by getSelectDeep and reused by every deep load.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Column blocks must stay in the order Storages (T), Account (T0), Host (T1), because
            // loadCurrentDeep reads them by running offsets: with the eight Storages columns,
            // Account's columns start at cursor index 8 and Host's follow right after Account's.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getAccountDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getHostDao().getAllColumns());
            builder.append(" FROM Storages T");
            // LEFT JOINs keep a storage row even when no matching account or host exists; the
            // joined columns are then all NULL.
            builder.append(" LEFT JOIN Account T0 ON T.\"USERNAME\"=T0.\"USERNAME\"");
            builder.append(" LEFT JOIN Host T1 ON T.\"HOST_ID\"=T1.\"HOST_ID\"");
            // The trailing space lets callers append WHERE or a raw clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Storages loadCurrentDeep(Cursor cursor, boolean lock) {
        // Storages is read from offset 0; the offset then advances by each DAO's column count,
        // matching the block order in getSelectDeep.
        Storages entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        Account account = loadCurrentOther(daoSession.getAccountDao(), cursor, offset);
         // The relation is set only when the other DAO returns an object, so an unmatched join
         // leaves the field as it was.
         if(account != null) {
            entity.setAccount(account);
        }
        offset += daoSession.getAccountDao().getAllColumns().length;

        Host host = loadCurrentOther(daoSession.getHostDao(), cursor, offset);
         if(host != null) {
            entity.setHost(host);
        }

        return entity;    
    }

    public Storages loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as text through rawQuery's argument array and compared with T's
        // primary key column.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null; more than one row for the key throws, since a key must match at
            // most one row.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Uses lock true because this single load does not run under loadAllDeepFromCursor's
            // identity-scope lock.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Storages objects. */
    public List<Storages> loadAllDeepFromCursor(Cursor cursor) {
        // The list is sized to the cursor count up front; an empty cursor returns an empty list
        // without touching the identity scope.
        int count = cursor.getCount();
        List<Storages> list = new ArrayList<Storages>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The scope is locked once for the whole loop with room reserved for count
                // entries, so each row is loaded with lock false; the finally block unlocks even
                // if a row fails to load.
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
    
    protected List<Storages> loadDeepAllAndCloseCursor(Cursor cursor) {
        // Closes the cursor whether loading succeeds or throws.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Storages> queryDeep(String where, String... selectionArg) {
        // where is appended raw after the deep SELECT's trailing space, so it must begin with a
        // keyword such as WHERE and name columns through the T, T0 or T1 aliases; selectionArg
        // fills its ? placeholders.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
