/*
 * Maps FishEye objects to and from the SQLite table FishEye for greenDAO's AbstractDao, keyed by
 * the text column HOST_ID_CAMERA_INDEX. Properties, createTable, bindValues and both readEntity
 * methods share one column order, 0 to 15. Statement parameter positions are one higher than the
 * column index. attachEntity hands the session to each entity so its lazy Camera lookup and
 * active-record methods work. The deep-load methods build one SELECT that left-joins Camera on the
 * shared key, read the FishEye columns first and the Camera columns after them, and attach the
 * Camera to each entity. They rely on the constructor that takes a DaoSession.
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
import java.util.List;

/** 
 * DAO for table "FishEye".
*/
public class FishEyeDao extends AbstractDao<FishEye, String> {

    public static final String TABLENAME = "FishEye";

    /**
     * Properties of entity FishEye.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column index used by readEntity, the fourth marks the primary
         * key and the last is the SQL column name. Column names differ from field names, e.g.
         * field QUAD_PAN is column QUAD__PAN and PANORAMA_360_PAN is PANORAMA_360__PAN, so raw SQL
         * must use the column names.
         */
        public final static Property Host_id_camera_index = new Property(0, String.class, "host_id_camera_index", true, "HOST_ID_CAMERA_INDEX");
        public final static Property QUAD_PAN = new Property(1, String.class, "QUAD_PAN", false, "QUAD__PAN");
        public final static Property QUAD_TILT = new Property(2, String.class, "QUAD_TILT", false, "QUAD__TILT");
        public final static Property QUAD_ZOOM = new Property(3, String.class, "QUAD_ZOOM", false, "QUAD__ZOOM");
        public final static Property PANORAMA_360_PAN = new Property(4, String.class, "PANORAMA_360_PAN", false, "PANORAMA_360__PAN");
        public final static Property PANORAMA_360_TILT = new Property(5, String.class, "PANORAMA_360_TILT", false, "PANORAMA_360__TILT");
        public final static Property PANORAMA_360_ZOOM = new Property(6, String.class, "PANORAMA_360_ZOOM", false, "PANORAMA_360__ZOOM");
        public final static Property PANORAMA_180_PAN = new Property(7, Float.class, "PANORAMA_180_PAN", false, "PANORAMA_180__PAN");
        public final static Property PTZ_PAN = new Property(8, Float.class, "PTZ_PAN", false, "PTZ__PAN");
        public final static Property PTZ_TILT = new Property(9, Float.class, "PTZ_TILT", false, "PTZ__TILT");
        public final static Property PTZ_ZOOM = new Property(10, Float.class, "PTZ_ZOOM", false, "PTZ__ZOOM");
        public final static Property SOURCE_FILTER_CIRLCECENTER_X = new Property(11, Float.class, "SOURCE_FILTER_CIRLCECENTER_X", false, "SOURCE__FILTER__CIRLCECENTER__X");
        public final static Property SOURCE_FILTER_CIRLCECENTER_Y = new Property(12, Float.class, "SOURCE_FILTER_CIRLCECENTER_Y", false, "SOURCE__FILTER__CIRLCECENTER__Y");
        public final static Property SOURCE_FILTER_CIRLCERADIUS = new Property(13, Float.class, "SOURCE_FILTER_CIRLCERADIUS", false, "SOURCE__FILTER__CIRLCERADIUS");
        public final static Property MOUNT_TYPE = new Property(14, Integer.class, "MOUNT_TYPE", false, "MOUNT__TYPE");
        public final static Property VIEW_MODE = new Property(15, Integer.class, "VIEW_MODE", false, "VIEW__MODE");
    };

    /**
     * Set only by the two-argument constructor; getSelectDeep and loadCurrentDeep dereference it,
     * so deep loading depends on that constructor.
     */
    private DaoSession daoSession;

    /**
     * Lazily built text of the joined SELECT, reused by every deep query on this DAO.
     */
    private String selectDeep;

    public FishEyeDao(DaoConfig config) {
        super(config);
    }
    
    public FishEyeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement succeeds on a database that already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FishEye\" (" +
                "\"HOST_ID_CAMERA_INDEX\" TEXT PRIMARY KEY NOT NULL ," + // 0: host_id_camera_index
                "\"QUAD__PAN\" TEXT," + // 1: QUAD_PAN
                "\"QUAD__TILT\" TEXT," + // 2: QUAD_TILT
                "\"QUAD__ZOOM\" TEXT," + // 3: QUAD_ZOOM
                "\"PANORAMA_360__PAN\" TEXT," + // 4: PANORAMA_360_PAN
                "\"PANORAMA_360__TILT\" TEXT," + // 5: PANORAMA_360_TILT
                "\"PANORAMA_360__ZOOM\" TEXT," + // 6: PANORAMA_360_ZOOM
                "\"PANORAMA_180__PAN\" REAL," + // 7: PANORAMA_180_PAN
                "\"PTZ__PAN\" REAL," + // 8: PTZ_PAN
                "\"PTZ__TILT\" REAL," + // 9: PTZ_TILT
                "\"PTZ__ZOOM\" REAL," + // 10: PTZ_ZOOM
                "\"SOURCE__FILTER__CIRLCECENTER__X\" REAL," + // 11: SOURCE_FILTER_CIRLCECENTER_X
                "\"SOURCE__FILTER__CIRLCECENTER__Y\" REAL," + // 12: SOURCE_FILTER_CIRLCECENTER_Y
                "\"SOURCE__FILTER__CIRLCERADIUS\" REAL," + // 13: SOURCE_FILTER_CIRLCERADIUS
                "\"MOUNT__TYPE\" INTEGER," + // 14: MOUNT_TYPE
                "\"VIEW__MODE\" INTEGER);"); // 15: VIEW_MODE
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FishEye\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FishEye entity) {
        // The statement is reused and null fields are skipped rather than bound, so without
        // clearing, a null field would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        String host_id_camera_index = entity.getHost_id_camera_index();
        if (host_id_camera_index != null) {
            // Parameter position is column index plus one because SQLite binding starts at 1, e.g.
            // column 0 binds at 1 and column 15 at 16.
            stmt.bindString(1, host_id_camera_index);
        }
 
        String QUAD_PAN = entity.getQUAD_PAN();
        if (QUAD_PAN != null) {
            stmt.bindString(2, QUAD_PAN);
        }
 
        String QUAD_TILT = entity.getQUAD_TILT();
        if (QUAD_TILT != null) {
            stmt.bindString(3, QUAD_TILT);
        }
 
        String QUAD_ZOOM = entity.getQUAD_ZOOM();
        if (QUAD_ZOOM != null) {
            stmt.bindString(4, QUAD_ZOOM);
        }
 
        String PANORAMA_360_PAN = entity.getPANORAMA_360_PAN();
        if (PANORAMA_360_PAN != null) {
            stmt.bindString(5, PANORAMA_360_PAN);
        }
 
        String PANORAMA_360_TILT = entity.getPANORAMA_360_TILT();
        if (PANORAMA_360_TILT != null) {
            stmt.bindString(6, PANORAMA_360_TILT);
        }
 
        String PANORAMA_360_ZOOM = entity.getPANORAMA_360_ZOOM();
        if (PANORAMA_360_ZOOM != null) {
            stmt.bindString(7, PANORAMA_360_ZOOM);
        }
 
        Float PANORAMA_180_PAN = entity.getPANORAMA_180_PAN();
        if (PANORAMA_180_PAN != null) {
            // The Float is widened to double for binding; readEntity reads it back with getFloat.
            stmt.bindDouble(8, PANORAMA_180_PAN);
        }
 
        Float PTZ_PAN = entity.getPTZ_PAN();
        if (PTZ_PAN != null) {
            stmt.bindDouble(9, PTZ_PAN);
        }
 
        Float PTZ_TILT = entity.getPTZ_TILT();
        if (PTZ_TILT != null) {
            stmt.bindDouble(10, PTZ_TILT);
        }
 
        Float PTZ_ZOOM = entity.getPTZ_ZOOM();
        if (PTZ_ZOOM != null) {
            stmt.bindDouble(11, PTZ_ZOOM);
        }
 
        Float SOURCE_FILTER_CIRLCECENTER_X = entity.getSOURCE_FILTER_CIRLCECENTER_X();
        if (SOURCE_FILTER_CIRLCECENTER_X != null) {
            stmt.bindDouble(12, SOURCE_FILTER_CIRLCECENTER_X);
        }
 
        Float SOURCE_FILTER_CIRLCECENTER_Y = entity.getSOURCE_FILTER_CIRLCECENTER_Y();
        if (SOURCE_FILTER_CIRLCECENTER_Y != null) {
            stmt.bindDouble(13, SOURCE_FILTER_CIRLCECENTER_Y);
        }
 
        Float SOURCE_FILTER_CIRLCERADIUS = entity.getSOURCE_FILTER_CIRLCERADIUS();
        if (SOURCE_FILTER_CIRLCERADIUS != null) {
            stmt.bindDouble(14, SOURCE_FILTER_CIRLCERADIUS);
        }
 
        Integer MOUNT_TYPE = entity.getMOUNT_TYPE();
        if (MOUNT_TYPE != null) {
            // Integer fields are bound as long and read back with getInt.
            stmt.bindLong(15, MOUNT_TYPE);
        }
 
        Integer VIEW_MODE = entity.getVIEW_MODE();
        if (VIEW_MODE != null) {
            stmt.bindLong(16, VIEW_MODE);
        }
    }

    @Override
    protected void attachEntity(FishEye entity) {
        super.attachEntity(entity);
        // Passing the session is what makes getCamera, delete, update and refresh usable on
        // entities this DAO returns.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, 0 when the row holds only
        // FishEye columns; a NULL key comes back as null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FishEye readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor order, which matches cursor columns offset+0 to
        // offset+15, and each NULL column becomes a null field.
        FishEye entity = new FishEye(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // host_id_camera_index
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // QUAD_PAN
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // QUAD_TILT
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // QUAD_ZOOM
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // PANORAMA_360_PAN
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // PANORAMA_360_TILT
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // PANORAMA_360_ZOOM
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // PANORAMA_180_PAN
            cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8), // PTZ_PAN
            cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9), // PTZ_TILT
            cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10), // PTZ_ZOOM
            cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11), // SOURCE_FILTER_CIRLCECENTER_X
            cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12), // SOURCE_FILTER_CIRLCECENTER_Y
            cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13), // SOURCE_FILTER_CIRLCERADIUS
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // MOUNT_TYPE
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15) // VIEW_MODE
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FishEye entity, int offset) {
        // Fills an existing entity instead of creating one; every field, the key included, is
        // overwritten, so a NULL column clears a value set earlier.
        entity.setHost_id_camera_index(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setQUAD_PAN(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setQUAD_TILT(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setQUAD_ZOOM(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPANORAMA_360_PAN(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPANORAMA_360_TILT(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPANORAMA_360_ZOOM(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPANORAMA_180_PAN(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setPTZ_PAN(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setPTZ_TILT(cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9));
        entity.setPTZ_ZOOM(cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10));
        entity.setSOURCE_FILTER_CIRLCECENTER_X(cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11));
        entity.setSOURCE_FILTER_CIRLCECENTER_Y(cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12));
        entity.setSOURCE_FILTER_CIRLCERADIUS(cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13));
        entity.setMOUNT_TYPE(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setVIEW_MODE(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(FishEye entity, long rowId) {
        // The key is text supplied with the entity, so the SQLite rowid is not used and the
        // entity's own key is returned.
        return entity.getHost_id_camera_index();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(FishEye entity) {
        // A null entity yields a null key instead of throwing.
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
    
    protected String getSelectDeep() {
        // Built on first call only; the text ends with a space so callers can append WHERE or
        // other clauses directly.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // FishEye columns come first under alias T, then Camera columns under T0, and
            // loadCurrentDeep depends on this order to find where the Camera columns start.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getCameraDao().getAllColumns());
            builder.append(" FROM FishEye T");
            // The LEFT JOIN keeps FishEye rows that have no matching Camera; for them the Camera
            // columns are all NULL.
            builder.append(" LEFT JOIN Camera T0 ON T.\"HOST_ID_CAMERA_INDEX\"=T0.\"HOST_ID_CAMERA_INDEX\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected FishEye loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads the FishEye part starting at cursor column 0.
        FishEye entity = loadCurrent(cursor, 0, lock);
        // Camera columns start right after FishEye's, so with the sixteen columns here offset is
        // 16.
        int offset = getAllColumns().length;

        Camera camera = loadCurrentOther(daoSession.getCameraDao(), cursor, offset);
        // setCamera also copies the Camera's key into the entity and marks it resolved, so a later
        // getCamera makes no query; if camera is null, the entity's key is set to null.
        entity.setCamera(camera);

        return entity;    
    }

    public FishEye loadDeep(Long key) {
        // Deep loading by key requires exactly one primary-key column.
        assertSinglePk();
        // A null key returns null without running a query.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test with a ? placeholder for the primary-key column under alias T.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as its decimal string, e.g. 42 becomes "42".
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true here because this single load is not already inside an identity-scope
            // lock, unlike the list loader, which locks once and passes false.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the null return and the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new FishEye objects. */
    public List<FishEye> loadAllDeepFromCursor(Cursor cursor) {
        // An empty cursor returns an empty list and never touches the identity scope.
        int count = cursor.getCount();
        List<FishEye> list = new ArrayList<FishEye>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop and sized for count rows, which
            // is why each row below is loaded with lock false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally keeps the scope usable if a row fails to load.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<FishEye> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // Closes the cursor even when loading throws.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<FishEye> queryDeep(String where, String... selectionArg) {
        // where is appended verbatim after the join's trailing space, so it must begin with a
        // keyword such as WHERE and name columns by alias T or T0, e.g. WHERE T.VIEW__MODE=? with
        // one argument.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
