/*
 * Maps Message event records to the SQLite table "Message" through greenDAO's AbstractDao, keyed
 * by the Long _id column. Properties fixes each column's position: bindValues writes a field at
 * ordinal + 1, while readEntity and readKey read it at cursor offset + ordinal, so these must stay
 * in the same order as createTable. The deep-load methods use one query to join each message to
 * its Account by USERNAME and its Host by HOST_ID, and fill both relations on the entity. Two
 * cached parameterised queries list the messages of one account or one host. The relation and deep
 * features use the DaoSession passed to the two-argument constructor.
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
 * DAO for table "Message".
*/
public class MessageDao extends AbstractDao<Message, Long> {

    /**
     * Table name used by greenDAO when it builds statements; the SQL in createTable, dropTable and
     * getSelectDeep writes "Message" literally, so a rename must change those strings too.
     */
    public static final String TABLENAME = "Message";

    /**
     * Properties of entity Message.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes its ordinal, Java type, field name, primary-key flag and column
         * name; only Id is the key, and it maps to the column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Username = new Property(1, String.class, "username", false, "USERNAME");
        public final static Property Host_id = new Property(2, String.class, "host_id", false, "HOST_ID");
        public final static Property Message_event_host_type_id = new Property(3, String.class, "message_event_host_type_id", false, "MESSAGE_EVENT_HOST_TYPE_ID");
        /**
         * Integer fields such as this are stored in INTEGER columns, written with bindLong and
         * read back with getInt.
         */
        public final static Property Message_guid = new Property(4, Integer.class, "message_guid", false, "MESSAGE_GUID");
        public final static Property Message_service_type_id = new Property(5, Integer.class, "message_service_type_id", false, "MESSAGE_SERVICE_TYPE_ID");
        public final static Property Message_event_host_id_info = new Property(6, String.class, "message_event_host_id_info", false, "MESSAGE_EVENT_HOST_ID_INFO");
        public final static Property Message_event_host_name = new Property(7, String.class, "message_event_host_name", false, "MESSAGE_EVENT_HOST_NAME");
        public final static Property Message_event_object_id_info = new Property(8, String.class, "message_event_object_id_info", false, "MESSAGE_EVENT_OBJECT_ID_INFO");
        public final static Property Message_event_time = new Property(9, String.class, "message_event_time", false, "MESSAGE_EVENT_TIME");
        /**
         * Long time values are stored alongside the string time in column 9, which keeps both
         * forms available without parsing.
         */
        public final static Property Message_event_loca_long_time = new Property(10, Long.class, "message_event_loca_long_time", false, "MESSAGE_EVENT_LOCA_LONG_TIME");
        public final static Property Message_event_utc_long_time = new Property(11, Long.class, "message_event_utc_long_time", false, "MESSAGE_EVENT_UTC_LONG_TIME");
        public final static Property Message_event_timezone_id = new Property(12, String.class, "message_event_timezone_id", false, "MESSAGE_EVENT_TIMEZONE_ID");
        public final static Property Message_event_dst_rollback = new Property(13, String.class, "message_event_dst_rollback", false, "MESSAGE_EVENT_DST_ROLLBACK");
        public final static Property Message_event_type_id = new Property(14, Integer.class, "message_event_type_id", false, "MESSAGE_EVENT_TYPE_ID");
        public final static Property Message_event_type2_id = new Property(15, Integer.class, "message_event_type2_id", false, "MESSAGE_EVENT_TYPE2_ID");
        public final static Property Message_event_device_name = new Property(16, String.class, "message_event_device_name", false, "MESSAGE_EVENT_DEVICE_NAME");
        public final static Property Message_event_device_index1 = new Property(17, Integer.class, "message_event_device_index1", false, "MESSAGE_EVENT_DEVICE_INDEX1");
        public final static Property Message_event_device_index2 = new Property(18, Integer.class, "message_event_device_index2", false, "MESSAGE_EVENT_DEVICE_INDEX2");
        public final static Property Message_event_device_index3 = new Property(19, Integer.class, "message_event_device_index3", false, "MESSAGE_EVENT_DEVICE_INDEX3");
        public final static Property Message_event_device_index4 = new Property(20, Integer.class, "message_event_device_index4", false, "MESSAGE_EVENT_DEVICE_INDEX4");
        public final static Property Message_event_device_index5 = new Property(21, Integer.class, "message_event_device_index5", false, "MESSAGE_EVENT_DEVICE_INDEX5");
        /**
         * Ordinal 22 is bound at statement index 23 and read at cursor column offset + 22; every
         * field follows the same off-by-one rule.
         */
        public final static Property Message_read_status = new Property(22, Integer.class, "message_read_status", false, "MESSAGE_READ_STATUS");
        public final static Property Message_server_status_id = new Property(23, Integer.class, "message_server_status_id", false, "MESSAGE_SERVER_STATUS_ID");
        public final static Property Message_raw_data = new Property(24, String.class, "message_raw_data", false, "MESSAGE_RAW_DATA");
    };

    /**
     * Stays null when the one-argument constructor is used; attachEntity, getSelectDeep and
     * loadCurrentDeep read it, so the deep and relation features need the two-argument
     * constructor.
     */
    private DaoSession daoSession;

    /**
     * Built lazily on first use by _queryAccount_MessageList and then reused with a new parameter
     * on each call.
     */
    private Query<Message> account_MessageListQuery;
    private Query<Message> host_MessageListQuery;

    /**
     * Gives no session, so this instance supports plain CRUD only.
     */
    public MessageDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session as well, because the base class copy is not used here for Account and Host
     * lookups.
     */
    public MessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on an existing table, so it can be
        // called on every database open.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals, because rows are read back by
        // position; USERNAME and HOST_ID are NOT NULL, and the other columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"Message\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USERNAME\" TEXT NOT NULL ," + // 1: username
                "\"HOST_ID\" TEXT NOT NULL ," + // 2: host_id
                "\"MESSAGE_EVENT_HOST_TYPE_ID\" TEXT," + // 3: message_event_host_type_id
                "\"MESSAGE_GUID\" INTEGER," + // 4: message_guid
                "\"MESSAGE_SERVICE_TYPE_ID\" INTEGER," + // 5: message_service_type_id
                "\"MESSAGE_EVENT_HOST_ID_INFO\" TEXT," + // 6: message_event_host_id_info
                "\"MESSAGE_EVENT_HOST_NAME\" TEXT," + // 7: message_event_host_name
                "\"MESSAGE_EVENT_OBJECT_ID_INFO\" TEXT," + // 8: message_event_object_id_info
                "\"MESSAGE_EVENT_TIME\" TEXT," + // 9: message_event_time
                "\"MESSAGE_EVENT_LOCA_LONG_TIME\" INTEGER," + // 10: message_event_loca_long_time
                "\"MESSAGE_EVENT_UTC_LONG_TIME\" INTEGER," + // 11: message_event_utc_long_time
                "\"MESSAGE_EVENT_TIMEZONE_ID\" TEXT," + // 12: message_event_timezone_id
                "\"MESSAGE_EVENT_DST_ROLLBACK\" TEXT," + // 13: message_event_dst_rollback
                "\"MESSAGE_EVENT_TYPE_ID\" INTEGER," + // 14: message_event_type_id
                "\"MESSAGE_EVENT_TYPE2_ID\" INTEGER," + // 15: message_event_type2_id
                "\"MESSAGE_EVENT_DEVICE_NAME\" TEXT," + // 16: message_event_device_name
                "\"MESSAGE_EVENT_DEVICE_INDEX1\" INTEGER," + // 17: message_event_device_index1
                "\"MESSAGE_EVENT_DEVICE_INDEX2\" INTEGER," + // 18: message_event_device_index2
                "\"MESSAGE_EVENT_DEVICE_INDEX3\" INTEGER," + // 19: message_event_device_index3
                "\"MESSAGE_EVENT_DEVICE_INDEX4\" INTEGER," + // 20: message_event_device_index4
                "\"MESSAGE_EVENT_DEVICE_INDEX5\" INTEGER," + // 21: message_event_device_index5
                "\"MESSAGE_READ_STATUS\" INTEGER," + // 22: message_read_status
                "\"MESSAGE_SERVER_STATUS_ID\" INTEGER," + // 23: message_server_status_id
                "\"MESSAGE_RAW_DATA\" TEXT);"); // 24: message_raw_data
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Message\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Message entity) {
        // The statement is reused across entities, so old bindings are cleared first; any index
        // left unbound below is written as SQL NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves index 1 unbound, so SQLite gives the INTEGER PRIMARY KEY column a new
        // rowid, which updateKeyAfterInsert then copies back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Username and host_id are bound without a null check; Android's bindString rejects null,
        // so both must be set before insert, matching their NOT NULL columns.
        stmt.bindString(2, entity.getUsername());
        stmt.bindString(3, entity.getHost_id());
 
        // Every optional field follows this pattern: bound only when non-null, otherwise stored as
        // NULL through the cleared binding.
        String message_event_host_type_id = entity.getMessage_event_host_type_id();
        if (message_event_host_type_id != null) {
            stmt.bindString(4, message_event_host_type_id);
        }
 
        Integer message_guid = entity.getMessage_guid();
        if (message_guid != null) {
            // The Integer is widened to long for bindLong; readEntity narrows it back with getInt.
            stmt.bindLong(5, message_guid);
        }
 
        Integer message_service_type_id = entity.getMessage_service_type_id();
        if (message_service_type_id != null) {
            stmt.bindLong(6, message_service_type_id);
        }
 
        String message_event_host_id_info = entity.getMessage_event_host_id_info();
        if (message_event_host_id_info != null) {
            stmt.bindString(7, message_event_host_id_info);
        }
 
        String message_event_host_name = entity.getMessage_event_host_name();
        if (message_event_host_name != null) {
            stmt.bindString(8, message_event_host_name);
        }
 
        String message_event_object_id_info = entity.getMessage_event_object_id_info();
        if (message_event_object_id_info != null) {
            stmt.bindString(9, message_event_object_id_info);
        }
 
        String message_event_time = entity.getMessage_event_time();
        if (message_event_time != null) {
            stmt.bindString(10, message_event_time);
        }
 
        Long message_event_loca_long_time = entity.getMessage_event_loca_long_time();
        if (message_event_loca_long_time != null) {
            stmt.bindLong(11, message_event_loca_long_time);
        }
 
        Long message_event_utc_long_time = entity.getMessage_event_utc_long_time();
        if (message_event_utc_long_time != null) {
            stmt.bindLong(12, message_event_utc_long_time);
        }
 
        String message_event_timezone_id = entity.getMessage_event_timezone_id();
        if (message_event_timezone_id != null) {
            stmt.bindString(13, message_event_timezone_id);
        }
 
        String message_event_dst_rollback = entity.getMessage_event_dst_rollback();
        if (message_event_dst_rollback != null) {
            stmt.bindString(14, message_event_dst_rollback);
        }
 
        Integer message_event_type_id = entity.getMessage_event_type_id();
        if (message_event_type_id != null) {
            stmt.bindLong(15, message_event_type_id);
        }
 
        Integer message_event_type2_id = entity.getMessage_event_type2_id();
        if (message_event_type2_id != null) {
            stmt.bindLong(16, message_event_type2_id);
        }
 
        String message_event_device_name = entity.getMessage_event_device_name();
        if (message_event_device_name != null) {
            stmt.bindString(17, message_event_device_name);
        }
 
        Integer message_event_device_index1 = entity.getMessage_event_device_index1();
        if (message_event_device_index1 != null) {
            stmt.bindLong(18, message_event_device_index1);
        }
 
        Integer message_event_device_index2 = entity.getMessage_event_device_index2();
        if (message_event_device_index2 != null) {
            stmt.bindLong(19, message_event_device_index2);
        }
 
        Integer message_event_device_index3 = entity.getMessage_event_device_index3();
        if (message_event_device_index3 != null) {
            stmt.bindLong(20, message_event_device_index3);
        }
 
        Integer message_event_device_index4 = entity.getMessage_event_device_index4();
        if (message_event_device_index4 != null) {
            stmt.bindLong(21, message_event_device_index4);
        }
 
        Integer message_event_device_index5 = entity.getMessage_event_device_index5();
        if (message_event_device_index5 != null) {
            stmt.bindLong(22, message_event_device_index5);
        }
 
        // The read status is held like the other integer fields; a null status stays NULL in the
        // row and comes back as null.
        Integer message_read_status = entity.getMessage_read_status();
        if (message_read_status != null) {
            stmt.bindLong(23, message_read_status);
        }
 
        Integer message_server_status_id = entity.getMessage_server_status_id();
        if (message_server_status_id != null) {
            stmt.bindLong(24, message_server_status_id);
        }
 
        String message_raw_data = entity.getMessage_raw_data();
        if (message_raw_data != null) {
            stmt.bindString(25, message_raw_data);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(Message entity) {
        // The base class registers the entity first; then the entity is handed this DAO's session,
        // which is null without the two-argument constructor.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at column offset + 0; a NULL _id yields a null key, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Message readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the constructor arguments in column order; offset lets the same
        // code read a Message that starts partway through a joined row.
        Message entity = new Message( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // username
            cursor.getString(offset + 2), // host_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // message_event_host_type_id
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // message_guid
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // message_service_type_id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // message_event_host_id_info
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // message_event_host_name
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // message_event_object_id_info
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // message_event_time
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // message_event_loca_long_time
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // message_event_utc_long_time
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // message_event_timezone_id
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // message_event_dst_rollback
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // message_event_type_id
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // message_event_type2_id
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // message_event_device_name
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // message_event_device_index1
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // message_event_device_index2
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // message_event_device_index3
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // message_event_device_index4
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // message_event_device_index5
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // message_read_status
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // message_server_status_id
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24) // message_raw_data
        );
        // No entity is attached to the session here; the AbstractDao load paths that call this
        // method do that.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Message entity, int offset) {
        // Overwrites every field of an existing entity from the cursor, for refreshing an object
        // already held in memory, with the same null rules as the constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUsername(cursor.getString(offset + 1));
        entity.setHost_id(cursor.getString(offset + 2));
        entity.setMessage_event_host_type_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMessage_guid(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setMessage_service_type_id(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setMessage_event_host_id_info(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMessage_event_host_name(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMessage_event_object_id_info(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMessage_event_time(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMessage_event_loca_long_time(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setMessage_event_utc_long_time(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setMessage_event_timezone_id(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setMessage_event_dst_rollback(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setMessage_event_type_id(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setMessage_event_type2_id(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setMessage_event_device_name(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setMessage_event_device_index1(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setMessage_event_device_index2(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setMessage_event_device_index3(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setMessage_event_device_index4(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setMessage_event_device_index5(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setMessage_read_status(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setMessage_server_status_id(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setMessage_raw_data(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Message entity, long rowId) {
        // For an INTEGER PRIMARY KEY column the SQLite rowid is the _id, so the entity takes the
        // new row's id and later updates and deletes find the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Message entity) {
        // A null entity gives a null key, not an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    protected boolean isEntityUpdateable() {
        // Tells AbstractDao that Message rows may be updated in place.
        return true;
    }
    
    /** Internal query to resolve the "messageList" to-many relationship of Account. */
    public List<Message> _queryAccount_MessageList(String username) {
        // The query is built once under this DAO's lock so that two threads cannot both create it;
        // later calls skip the build.
        synchronized (this) {
            if (account_MessageListQuery == null) {
                QueryBuilder<Message> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; each call fills it with the real username
                // below.
                queryBuilder.where(Properties.Username.eq(null));
                account_MessageListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own copy of the cached query, so setting the
        // parameter on it cannot change another thread's search.
        Query<Message> query = account_MessageListQuery.forCurrentThread();
        query.setParameter(0, username);
        // Returns every row with this username, or an empty list when there is none.
        return query.list();
    }

    /** Internal query to resolve the "messageList" to-many relationship of Host. */
    public List<Message> _queryHost_MessageList(String host_id) {
        // Built once under the same lock as the account query, with parameter 0 reserved by
        // eq(null).
        synchronized (this) {
            if (host_MessageListQuery == null) {
                QueryBuilder<Message> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Host_id.eq(null));
                host_MessageListQuery = queryBuilder.build();
            }
        }
        // Per-thread copy again, so concurrent calls with different host ids keep their own
        // parameter.
        Query<Message> query = host_MessageListQuery.forCurrentThread();
        query.setParameter(0, host_id);
        return query.list();
    }

    /**
     * Cached text of the joined SELECT; it depends only on the column lists, so it is built once.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Message columns come first under alias T, then Account under T0 and Host under T1;
            // loadCurrentDeep reads the row back in this order.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getAccountDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getHostDao().getAllColumns());
            builder.append(" FROM Message T");
            // LEFT JOINs keep a message whose account or host row is missing, with NULLs in that
            // part of the row.
            builder.append(" LEFT JOIN Account T0 ON T.\"USERNAME\"=T0.\"USERNAME\"");
            builder.append(" LEFT JOIN Host T1 ON T.\"HOST_ID\"=T1.\"HOST_ID\"");
            // The trailing space lets callers append "WHERE ..." directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Message loadCurrentDeep(Cursor cursor, boolean lock) {
        // The Message part starts at cursor column 0.
        Message entity = loadCurrent(cursor, 0, lock);
        // The Account columns start right after all Message columns; with the 25 properties above
        // that is column 25.
        int offset = getAllColumns().length;

        Account account = loadCurrentOther(daoSession.getAccountDao(), cursor, offset);
         // A relation is set only when a related entity was loaded; otherwise the message keeps
         // whatever it held before.
         if(account != null) {
            entity.setAccount(account);
        }
        // Host columns follow the Account columns, so the offset is 25 plus the Account column
        // count.
        offset += daoSession.getAccountDao().getAllColumns().length;

        Host host = loadCurrentOther(daoSession.getHostDao(), cursor, offset);
         if(host != null) {
            entity.setHost(host);
        }

        return entity;    
    }

    public Message loadDeep(Long key) {
        // The WHERE clause below assumes a one-column primary key, which this check enforces.
        assertSinglePk();
        // A null key returns null without touching the database.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends T."_id"=? for the single key column, after the space left by getSelectDeep.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as a string argument for the ? placeholder, not joined into the SQL.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No matching row gives null.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock true because this single load does not already hold the identity scope lock.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the exception above.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Message objects. */
    public List<Message> loadAllDeepFromCursor(Cursor cursor) {
        // The count sizes both the list and the identity scope before any row is read.
        int count = cursor.getCount();
        List<Message> list = new ArrayList<Message>(count);
        
        // An empty cursor returns an empty list without locking the identity scope.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The identity scope is locked once for the whole batch instead of once per row.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    // lock false because the batch lock is already held.
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    // Unlocking in finally releases the scope even if a row fails to load.
                    identityScope.unlock();
                }
            }
        }
        // The cursor stays open here; loadDeepAllAndCloseCursor closes it.
        return list;
    }
    
    /**
     * Wraps the batch load so the cursor is closed even when loading throws.
     */
    protected List<Message> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Message> queryDeep(String where, String... selectionArg) {
        // The where text is appended right after the joined SELECT, so it must start with a
        // keyword such as WHERE and may use the aliases T, T0 and T1; each ? in it is filled from
        // selectionArg in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
