/*
 * Holds one row of the FishEye table: a text key plus seven text and eight numeric view settings,
 * all nullable. FishEyeDao builds instances from cursor rows and calls __setDaoSession when it
 * attaches them. Only after that do getCamera, delete, update and refresh work, since each throws
 * DaoException while the session or DAO is null. The key is also the link to a Camera: getCamera
 * loads the Camera with the same key and caches it, and setCamera copies a Camera's key back into
 * this row.
 */
package tw.com.quarotor.notifyapp.geonotifdao;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "FishEye".
 */
public class FishEye {

    /**
     * Primary key of the row and also the key used to look up the related Camera; setCamera
     * overwrites it.
     */
    private String host_id_camera_index;
    private String QUAD_PAN;
    private String QUAD_TILT;
    private String QUAD_ZOOM;
    private String PANORAMA_360_PAN;
    private String PANORAMA_360_TILT;
    private String PANORAMA_360_ZOOM;
    /**
     * Numeric fields use boxed types so a NULL column stays null rather than turning into 0.
     */
    private Float PANORAMA_180_PAN;
    private Float PTZ_PAN;
    private Float PTZ_TILT;
    private Float PTZ_ZOOM;
    private Float SOURCE_FILTER_CIRLCECENTER_X;
    private Float SOURCE_FILTER_CIRLCECENTER_Y;
    private Float SOURCE_FILTER_CIRLCERADIUS;
    private Integer MOUNT_TYPE;
    private Integer VIEW_MODE;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient FishEyeDao myDao;

    /**
     * Cached Camera from the last resolve or setCamera; it is only reused while
     * camera__resolvedKey is the current key.
     */
    private Camera camera;
    /**
     * Key that camera was resolved for; null means nothing is resolved yet, so the next getCamera
     * call goes to the database.
     */
    private String camera__resolvedKey;


    public FishEye() {
    }

    public FishEye(String host_id_camera_index) {
        this.host_id_camera_index = host_id_camera_index;
    }

    /**
     * Takes values in the same order as the table's column indices 0 to 15, which is the order
     * FishEyeDao.readEntity passes them in.
     */
    public FishEye(String host_id_camera_index, String QUAD_PAN, String QUAD_TILT, String QUAD_ZOOM, String PANORAMA_360_PAN, String PANORAMA_360_TILT, String PANORAMA_360_ZOOM, Float PANORAMA_180_PAN, Float PTZ_PAN, Float PTZ_TILT, Float PTZ_ZOOM, Float SOURCE_FILTER_CIRLCECENTER_X, Float SOURCE_FILTER_CIRLCECENTER_Y, Float SOURCE_FILTER_CIRLCERADIUS, Integer MOUNT_TYPE, Integer VIEW_MODE) {
        this.host_id_camera_index = host_id_camera_index;
        this.QUAD_PAN = QUAD_PAN;
        this.QUAD_TILT = QUAD_TILT;
        this.QUAD_ZOOM = QUAD_ZOOM;
        this.PANORAMA_360_PAN = PANORAMA_360_PAN;
        this.PANORAMA_360_TILT = PANORAMA_360_TILT;
        this.PANORAMA_360_ZOOM = PANORAMA_360_ZOOM;
        this.PANORAMA_180_PAN = PANORAMA_180_PAN;
        this.PTZ_PAN = PTZ_PAN;
        this.PTZ_TILT = PTZ_TILT;
        this.PTZ_ZOOM = PTZ_ZOOM;
        this.SOURCE_FILTER_CIRLCECENTER_X = SOURCE_FILTER_CIRLCECENTER_X;
        this.SOURCE_FILTER_CIRLCECENTER_Y = SOURCE_FILTER_CIRLCECENTER_Y;
        this.SOURCE_FILTER_CIRLCERADIUS = SOURCE_FILTER_CIRLCERADIUS;
        this.MOUNT_TYPE = MOUNT_TYPE;
        this.VIEW_MODE = VIEW_MODE;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session leaves myDao null too, so the active-entity methods then throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getFishEyeDao() : null;
    }

    public String getHost_id_camera_index() {
        return host_id_camera_index;
    }

    /**
     * Changing the key does not clear the cached Camera; getCamera compares the key with
     * camera__resolvedKey and reloads when they differ.
     */
    public void setHost_id_camera_index(String host_id_camera_index) {
        this.host_id_camera_index = host_id_camera_index;
    }

    public String getQUAD_PAN() {
        return QUAD_PAN;
    }

    public void setQUAD_PAN(String QUAD_PAN) {
        this.QUAD_PAN = QUAD_PAN;
    }

    public String getQUAD_TILT() {
        return QUAD_TILT;
    }

    public void setQUAD_TILT(String QUAD_TILT) {
        this.QUAD_TILT = QUAD_TILT;
    }

    public String getQUAD_ZOOM() {
        return QUAD_ZOOM;
    }

    public void setQUAD_ZOOM(String QUAD_ZOOM) {
        this.QUAD_ZOOM = QUAD_ZOOM;
    }

    public String getPANORAMA_360_PAN() {
        return PANORAMA_360_PAN;
    }

    public void setPANORAMA_360_PAN(String PANORAMA_360_PAN) {
        this.PANORAMA_360_PAN = PANORAMA_360_PAN;
    }

    public String getPANORAMA_360_TILT() {
        return PANORAMA_360_TILT;
    }

    public void setPANORAMA_360_TILT(String PANORAMA_360_TILT) {
        this.PANORAMA_360_TILT = PANORAMA_360_TILT;
    }

    public String getPANORAMA_360_ZOOM() {
        return PANORAMA_360_ZOOM;
    }

    public void setPANORAMA_360_ZOOM(String PANORAMA_360_ZOOM) {
        this.PANORAMA_360_ZOOM = PANORAMA_360_ZOOM;
    }

    public Float getPANORAMA_180_PAN() {
        return PANORAMA_180_PAN;
    }

    public void setPANORAMA_180_PAN(Float PANORAMA_180_PAN) {
        this.PANORAMA_180_PAN = PANORAMA_180_PAN;
    }

    public Float getPTZ_PAN() {
        return PTZ_PAN;
    }

    public void setPTZ_PAN(Float PTZ_PAN) {
        this.PTZ_PAN = PTZ_PAN;
    }

    public Float getPTZ_TILT() {
        return PTZ_TILT;
    }

    public void setPTZ_TILT(Float PTZ_TILT) {
        this.PTZ_TILT = PTZ_TILT;
    }

    public Float getPTZ_ZOOM() {
        return PTZ_ZOOM;
    }

    public void setPTZ_ZOOM(Float PTZ_ZOOM) {
        this.PTZ_ZOOM = PTZ_ZOOM;
    }

    public Float getSOURCE_FILTER_CIRLCECENTER_X() {
        return SOURCE_FILTER_CIRLCECENTER_X;
    }

    public void setSOURCE_FILTER_CIRLCECENTER_X(Float SOURCE_FILTER_CIRLCECENTER_X) {
        this.SOURCE_FILTER_CIRLCECENTER_X = SOURCE_FILTER_CIRLCECENTER_X;
    }

    public Float getSOURCE_FILTER_CIRLCECENTER_Y() {
        return SOURCE_FILTER_CIRLCECENTER_Y;
    }

    public void setSOURCE_FILTER_CIRLCECENTER_Y(Float SOURCE_FILTER_CIRLCECENTER_Y) {
        this.SOURCE_FILTER_CIRLCECENTER_Y = SOURCE_FILTER_CIRLCECENTER_Y;
    }

    public Float getSOURCE_FILTER_CIRLCERADIUS() {
        return SOURCE_FILTER_CIRLCERADIUS;
    }

    public void setSOURCE_FILTER_CIRLCERADIUS(Float SOURCE_FILTER_CIRLCERADIUS) {
        this.SOURCE_FILTER_CIRLCERADIUS = SOURCE_FILTER_CIRLCERADIUS;
    }

    public Integer getMOUNT_TYPE() {
        return MOUNT_TYPE;
    }

    public void setMOUNT_TYPE(Integer MOUNT_TYPE) {
        this.MOUNT_TYPE = MOUNT_TYPE;
    }

    public Integer getVIEW_MODE() {
        return VIEW_MODE;
    }

    public void setVIEW_MODE(Integer VIEW_MODE) {
        this.VIEW_MODE = VIEW_MODE;
    }

    /** To-one relationship, resolved on first access. */
    public Camera getCamera() {
        // The key is read once so the check, the load and the cache update all use the same value.
        String __key = this.host_id_camera_index;
        // The Strings are compared with !=, so a key that is equal but a different object also
        // forces a reload, e.g. after setHost_id_camera_index(new String(k)) the Camera is loaded
        // again.
        if (camera__resolvedKey == null || camera__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CameraDao targetDao = daoSession.getCameraDao();
            // The database load runs outside the lock; its result may be null, and that null is
            // cached along with the key.
            Camera cameraNew = targetDao.load(__key);
            // Both fields are written under the entity's monitor, which setCamera also holds, so
            // the two cannot interleave between storing camera and storing its key.
            synchronized (this) {
                camera = cameraNew;
            	camera__resolvedKey = __key;
            }
        }
        return camera;
    }

    public void setCamera(Camera camera) {
        synchronized (this) {
            this.camera = camera;
            // A null camera clears the key too, so this row's primary key becomes null.
            host_id_camera_index = camera == null ? null : camera.getHost_id_camera_index();
            // Recording the new key as resolved lets getCamera return this camera without a
            // database load.
            camera__resolvedKey = host_id_camera_index;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only through __setDaoSession, so an entity created with new and never
        // attached by FishEyeDao throws here.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Overwrites the fields of this object with the stored row for its current key.
        myDao.refresh(this);
    }

}
