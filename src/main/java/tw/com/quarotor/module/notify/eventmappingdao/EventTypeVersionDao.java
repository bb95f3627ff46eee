/*
 * Maps EventTypeVersion objects to the "EventTypeVersion" table through greenDAO's AbstractDao,
 * with the usual layout rule: Property ordinal N is column N, statement parameter N+1 and cursor
 * position offset+N. EVENTTYPE_ID is declared UNIQUE, so the table holds at most one row for each
 * non-null eventtype_id. The base class drives bindValues on writes, the readers on queries and
 * updateKeyAfterInsert after an insert.
 */
package tw.com.quarotor.module.notify.eventmappingdao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "EventTypeVersion".
*/
public class EventTypeVersionDao extends AbstractDao<EventTypeVersion, Long> {

    public static final String TABLENAME = "EventTypeVersion";

    /**
     * Properties of entity EventTypeVersion.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Eventtype_id = new Property(1, Integer.class, "eventtype_id", false, "EVENTTYPE_ID");
        /**
         * Last ordinal is 2, so a row has three columns and bindValues uses parameters 1 to 3.
         */
        public final static Property Eventtype_version = new Property(2, String.class, "eventtype_version", false, "EVENTTYPE_VERSION");
    };


    public EventTypeVersionDao(DaoConfig config) {
        super(config);
    }
    
    public EventTypeVersionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because of UNIQUE, a plain insert with an eventtype_id already stored fails with a
        // constraint error, while an INSERT OR REPLACE deletes the old row and writes the new one;
        // several rows with a NULL eventtype_id are still allowed.
        db.execSQL("CREATE TABLE " + constraint + "\"EventTypeVersion\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"EVENTTYPE_ID\" INTEGER UNIQUE ," + // 1: eventtype_id
                "\"EVENTTYPE_VERSION\" TEXT);"); // 2: eventtype_version
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EventTypeVersion\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, EventTypeVersion entity) {
        // The statement is reused, so leftovers are cleared; null fields skipped below stay SQL
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer eventtype_id = entity.getEventtype_id();
        if (eventtype_id != null) {
            // eventtype_id has ordinal 1 and binds at 1-based index 2.
            stmt.bindLong(2, eventtype_id);
        }
 
        String eventtype_version = entity.getEventtype_version();
        if (eventtype_version != null) {
            stmt.bindString(3, eventtype_version);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // First of the entity's columns at this offset; NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EventTypeVersion readEntity(Cursor cursor, int offset) {
        EventTypeVersion entity = new EventTypeVersion( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // eventtype_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // eventtype_version
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EventTypeVersion entity, int offset) {
        // Refills an existing object; NULL columns replace earlier values with null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventtype_id(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setEventtype_version(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(EventTypeVersion entity, long rowId) {
        // Writes SQLite's new row id back so later updates of this object find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(EventTypeVersion entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    protected boolean isEntityUpdateable() {
        // True: the entity has setters, so the base class may write the new key back into it.
        return true;
    }
    
}
