/*
 * Holds one position row with two lazily resolved links: host_id points at a Host and
 * host_id_camera_index at a Camera. A DAO attaches it through __setDaoSession. After that, getHost
 * and getCamera load their targets through the session and cache each one with the key it was
 * loaded for, and delete, update and refresh go through that DAO. The Host link can never be
 * cleared. The Camera link may be set to null, which also clears its key.
 */
package tw.com.quarotor.notifyapp.geonotifdao;

import de.greenrobot.dao.DaoException;

/**
 * Entity with to-one relations to Host and Camera.
 */
public class Pos {

    /** Not-null value. */
    private String host_id;
    /**
     * Key used to load the related Camera; the single-argument constructor sets only this field.
     */
    private String host_id_camera_index;
    private String pos_name;
    private Integer pos_index;
    private Integer pos_map_cam_index;
    private Boolean pos_connected;
    private java.util.Date pos_trans_start_time;
    private Double pos_trans_amount;
    private Integer pos_trans_count;

    /**
     * Transient and null until attached; without it the lazy getters and the persistence shortcuts
     * throw DaoException.
     */
    private transient DaoSession daoSession;

    private transient PosDao myDao;

    /**
     * Each related object is cached next to the key value it was resolved from. The Host pair and
     * the Camera pair are updated independently.
     */
    private Host host;
    private String host__resolvedKey;

    private Camera camera;
    private String camera__resolvedKey;

    public Pos() {
    }

    public Pos(String host_id_camera_index) {
        this.host_id_camera_index = host_id_camera_index;
    }

    /**
     * Takes every column in one call; host_id should be non-null because it backs a not-null
     * relation.
     */
    public Pos(String host_id, String host_id_camera_index, String pos_name, Integer pos_index, Integer pos_map_cam_index, Boolean pos_connected, java.util.Date pos_trans_start_time, Double pos_trans_amount, Integer pos_trans_count) {
        this.host_id = host_id;
        this.host_id_camera_index = host_id_camera_index;
        this.pos_name = pos_name;
        this.pos_index = pos_index;
        this.pos_map_cam_index = pos_map_cam_index;
        this.pos_connected = pos_connected;
        this.pos_trans_start_time = pos_trans_start_time;
        this.pos_trans_amount = pos_trans_amount;
        this.pos_trans_count = pos_trans_count;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session leaves myDao null, so delete, update and refresh throw afterwards.
        myDao = daoSession != null ? daoSession.getPosDao() : null;
    }

    /** Not-null value. */
    public String getHost_id() {
        return host_id;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setHost_id(String host_id) {
        this.host_id = host_id;
    }

    public String getHost_id_camera_index() {
        return host_id_camera_index;
    }

    public void setHost_id_camera_index(String host_id_camera_index) {
        this.host_id_camera_index = host_id_camera_index;
    }

    public String getPos_name() {
        return pos_name;
    }

    public void setPos_name(String pos_name) {
        this.pos_name = pos_name;
    }

    public Integer getPos_index() {
        return pos_index;
    }

    public void setPos_index(Integer pos_index) {
        this.pos_index = pos_index;
    }

    public Integer getPos_map_cam_index() {
        return pos_map_cam_index;
    }

    public void setPos_map_cam_index(Integer pos_map_cam_index) {
        this.pos_map_cam_index = pos_map_cam_index;
    }

    public Boolean getPos_connected() {
        return pos_connected;
    }

    public void setPos_connected(Boolean pos_connected) {
        this.pos_connected = pos_connected;
    }

    public java.util.Date getPos_trans_start_time() {
        return pos_trans_start_time;
    }

    public void setPos_trans_start_time(java.util.Date pos_trans_start_time) {
        this.pos_trans_start_time = pos_trans_start_time;
    }

    public Double getPos_trans_amount() {
        return pos_trans_amount;
    }

    public void setPos_trans_amount(Double pos_trans_amount) {
        this.pos_trans_amount = pos_trans_amount;
    }

    public Integer getPos_trans_count() {
        return pos_trans_count;
    }

    public void setPos_trans_count(Integer pos_trans_count) {
        this.pos_trans_count = pos_trans_count;
    }

    /** To-one relationship, resolved on first access. */
    public Host getHost() {
        String __key = this.host_id;
        // Reloads unless host__resolvedKey is the same String object as host_id. A new key object
        // from setHost_id therefore triggers a fresh load.
        if  (host__resolvedKey == null || host__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The read happens outside the lock. A missing Host gives null, which is then cached
            // with the key.
            Host hostNew = daoSession.getHostDao().load(__key);
            synchronized (this) {
                host = hostNew;
            	host__resolvedKey = __key;
            }
        }
        return host;
    }

    public void setHost(Host host) {
        if (host == null) {
            // Refused because host_id must stay non-null. Point the entity at a different Host
            // instead of clearing it.
            throw new DaoException("To-one property 'host_id' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.host = host;
            host_id = host.getHost_id();
            host__resolvedKey = host_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Camera getCamera() {
        String __key = this.host_id_camera_index;
        // Same rule as getHost: the Camera is reloaded unless camera__resolvedKey is the very same
        // String object as host_id_camera_index.
        if  (camera__resolvedKey == null || camera__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The stored key is passed to load as it is, including a null key after
            // setCamera(null).
            Camera cameraNew = daoSession.getCameraDao().load(__key);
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
            // null clears both the object and host_id_camera_index. A non-null Camera has its key
            // copied here and marked resolved, so getCamera returns it without a query.
            host_id_camera_index = camera == null ? null : camera.getHost_id_camera_index();
            camera__resolvedKey = host_id_camera_index;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Fails fast for an entity the DAO never attached, instead of silently doing nothing.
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
        myDao.refresh(this);
    }

}
