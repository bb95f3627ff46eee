/*
 * Holds one camera row in memory: a string primary key, the owning host's id, name and index,
 * monitor settings, and in and out counters with their start time. Three lazily loaded links hang
 * off it. getHost loads by host_id, while getFishEye and getPos both load by this camera's own
 * primary key, so a FishEye and a Pos share their key with their camera. A DaoSession passed in
 * through __setDaoSession is needed for these loads and for delete, update and refresh; without it
 * they throw DaoException.
 */
package tw.com.quarotor.notifyapp.geonotifdao;

import de.greenrobot.dao.DaoException;

public class Camera {

    /**
     * Primary key, and also the lookup key for the FishEye and Pos links; setFishEye and setPos
     * overwrite it.
     */
    private String host_id_camera_index;
    /**
     * Foreign key to Host; setHost keeps it in step with the cached host.
     */
    private String host_id;

    private String camera_name;
    private String camera_index;
    /**
     * Boxed Boolean and Integer fields let null mean unset.
     */
    private Boolean camera_connected;
    private Boolean camera_monitor_enabled;
    private String camera_monitor_type;
    private Integer camera_monitor_status;
    private Integer camera_counter_total_out;
    private Integer camera_counter_total_in;
    /**
     * Date is mutable and kept by reference; the getter returns this same object, so changing it
     * changes the entity.
     */
    private java.util.Date camera_counter_total_start_time;
    private Integer camera_type;
    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CameraDao myDao;

    /**
     * Each link keeps its loaded object and the key it was loaded for; a getter reloads when that
     * key is null or is not the same String object as the current key field.
     */
    private Host host;
    private String host__resolvedKey;

    private FishEye fishEye;
    private String fishEye__resolvedKey;

    private Pos pos;
    private String pos__resolvedKey;

    public Camera() {
    }

    public Camera(String host_id_camera_index) {
        this.host_id_camera_index = host_id_camera_index;
    }

    /**
     * Unlike the one-argument constructor, this one takes host_id first and the primary key
     * second; both are String, so swapping them still compiles.
     */
    public Camera(String host_id, String host_id_camera_index, String camera_name, String camera_index, Boolean camera_connected, Boolean camera_monitor_enabled, String camera_monitor_type, Integer camera_monitor_status, Integer camera_counter_total_out, Integer camera_counter_total_in, java.util.Date camera_counter_total_start_time, Integer camera_type) {
        this.host_id = host_id;
        this.host_id_camera_index = host_id_camera_index;
        this.camera_name = camera_name;
        this.camera_index = camera_index;
        this.camera_connected = camera_connected;
        this.camera_monitor_enabled = camera_monitor_enabled;
        this.camera_monitor_type = camera_monitor_type;
        this.camera_monitor_status = camera_monitor_status;
        this.camera_counter_total_out = camera_counter_total_out;
        this.camera_counter_total_in = camera_counter_total_in;
        this.camera_counter_total_start_time = camera_counter_total_start_time;
        this.camera_type = camera_type;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null clears myDao as well, so delete, update and refresh throw again.
        myDao = daoSession != null ? daoSession.getCameraDao() : null;
    }

    public String getHost_id() {
        return host_id;
    }

    public void setHost_id(String host_id) {
        this.host_id = host_id;
    }

    public String getHost_id_camera_index() {
        return host_id_camera_index;
    }

    public void setHost_id_camera_index(String host_id_camera_index) {
        this.host_id_camera_index = host_id_camera_index;
    }

    public String getCamera_name() {
        return camera_name;
    }

    public void setCamera_name(String camera_name) {
        this.camera_name = camera_name;
    }

    public String getCamera_index() {
        return camera_index;
    }

    public void setCamera_index(String camera_index) {
        this.camera_index = camera_index;
    }

    public Boolean getCamera_connected() {
        return camera_connected;
    }

    public void setCamera_connected(Boolean camera_connected) {
        this.camera_connected = camera_connected;
    }

    public Boolean getCamera_monitor_enabled() {
        return camera_monitor_enabled;
    }

    public void setCamera_monitor_enabled(Boolean camera_monitor_enabled) {
        this.camera_monitor_enabled = camera_monitor_enabled;
    }

    public String getCamera_monitor_type() {
        return camera_monitor_type;
    }

    public void setCamera_monitor_type(String camera_monitor_type) {
        this.camera_monitor_type = camera_monitor_type;
    }

    public Integer getCamera_monitor_status() {
        return camera_monitor_status;
    }

    public void setCamera_monitor_status(Integer camera_monitor_status) {
        this.camera_monitor_status = camera_monitor_status;
    }

    public Integer getCamera_counter_total_out() {
        return camera_counter_total_out;
    }

    public void setCamera_counter_total_out(Integer camera_counter_total_out) {
        this.camera_counter_total_out = camera_counter_total_out;
    }

    public Integer getCamera_counter_total_in() {
        return camera_counter_total_in;
    }

    public void setCamera_counter_total_in(Integer camera_counter_total_in) {
        this.camera_counter_total_in = camera_counter_total_in;
    }

    public java.util.Date getCamera_counter_total_start_time() {
        return camera_counter_total_start_time;
    }

    public void setCamera_counter_total_start_time(java.util.Date camera_counter_total_start_time) {
        this.camera_counter_total_start_time = camera_counter_total_start_time;
    }

    public Integer getCamera_type() {
        return camera_type;
    }

    public void setCamera_type(Integer camera_type) {
        this.camera_type = camera_type;
    }

    /** To-one relationship, resolved on first access. */
    public Host getHost() {
        String __key = this.host_id;
        // Because the check compares references, it reloads only after host_id has been given a
        // different String object.
        if (host__resolvedKey == null || host__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            HostDao targetDao = daoSession.getHostDao();
            Host hostNew = targetDao.load(__key);
            // The lock keeps host and its key paired; the query itself runs before the lock is
            // taken.
            synchronized (this) {
                host = hostNew;
            	host__resolvedKey = __key;
            }
        }
        return host;
    }

    public void setHost(Host host) {
        // Null is refused because HOST_ID must not be null, so the host link cannot be cleared
        // through this setter.
        if (host == null) {
            throw new DaoException("To-one property 'host_id' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.host = host;
            // Copies the host's id and marks it resolved, so the next getHost returns this object
            // with no query.
            host_id = host.getHost_id();
            host__resolvedKey = host_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public FishEye getFishEye() {
        // The FishEye is found by this camera's own primary key, not by a separate foreign key
        // column.
        String __key = this.host_id_camera_index;
        if (fishEye__resolvedKey == null || fishEye__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            FishEyeDao targetDao = daoSession.getFishEyeDao();
            FishEye fishEyeNew = targetDao.load(__key);
            synchronized (this) {
                fishEye = fishEyeNew;
            	fishEye__resolvedKey = __key;
            }
        }
        return fishEye;
    }

    public void setFishEye(FishEye fishEye) {
        synchronized (this) {
            this.fishEye = fishEye;
            // Unlike setHost, null is accepted and sets this camera's primary key to null; a
            // non-null FishEye keyed K changes this camera's key to K as well.
            host_id_camera_index = fishEye == null ? null : fishEye.getHost_id_camera_index();
            // The resolved key now equals the new primary key, so getFishEye returns this object;
            // getPos compares its own resolved key against the changed key on its next call.
            fishEye__resolvedKey = host_id_camera_index;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Pos getPos() {
        // Uses the same lookup key as getFishEye, so both links follow the camera's primary key.
        String __key = this.host_id_camera_index;
        if (pos__resolvedKey == null || pos__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PosDao targetDao = daoSession.getPosDao();
            Pos posNew = targetDao.load(__key);
            synchronized (this) {
                pos = posNew;
            	pos__resolvedKey = __key;
            }
        }
        return pos;
    }

    public void setPos(Pos pos) {
        synchronized (this) {
            this.pos = pos;
            // Like setFishEye this rewrites the primary key, so setting a FishEye and a Pos with
            // different keys leaves the camera with the key of the last call.
            host_id_camera_index = pos == null ? null : pos.getHost_id_camera_index();
            pos__resolvedKey = host_id_camera_index;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only through __setDaoSession, so a camera created with new and never
        // attached fails here.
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
        // Reads the stored row back through the camera DAO, replacing any field changes not yet
        // written.
        myDao.refresh(this);
    }

}
