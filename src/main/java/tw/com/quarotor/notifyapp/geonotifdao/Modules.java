/*
 * Holds one row of the Modules table as a plain object, together with links back to the DAO
 * session it came through. ModulesDao fills it from a cursor and calls __setDaoSession when it
 * attaches the object. Only after that can getHost lazily load the owning Host, and only then can
 * delete, update and refresh reach the database. The Host reference and the key it was loaded for
 * are cached together, so repeated getHost calls skip the query while host_id stays the same
 * object.
 */
package tw.com.quarotor.notifyapp.geonotifdao;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "Modules".
 */
public class Modules {

    /**
     * String primary key of the row. The DAO returns this value as the key after insert, so the
     * caller must set it before saving.
     */
    private String host_id_modules_index;
    /** Not-null value. */
    private String host_id;
    private String modules_name;
    private Integer modules_index;
    private Boolean modules_connected;
    private Boolean modules_monitor_enabled;
    private Integer modules_toggle_mode;

    /**
     * Transient, so the session is not serialized with the entity. It stays null until the DAO
     * attaches this object, and the DAO-backed calls throw DaoException until then.
     */
    private transient DaoSession daoSession;

    private transient ModulesDao myDao;

    /**
     * Cached Host and the host_id value it was resolved from. The pair is always written together
     * while holding this object's lock.
     */
    private Host host;
    private String host__resolvedKey;

    public Modules() {
    }

    public Modules(String host_id_modules_index) {
        this.host_id_modules_index = host_id_modules_index;
    }

    /**
     * Used by ModulesDao.readEntity; the arguments come in the same order as the
     * ModulesDao.Properties ordinals.
     */
    public Modules(String host_id_modules_index, String host_id, String modules_name, Integer modules_index, Boolean modules_connected, Boolean modules_monitor_enabled, Integer modules_toggle_mode) {
        this.host_id_modules_index = host_id_modules_index;
        this.host_id = host_id;
        this.modules_name = modules_name;
        this.modules_index = modules_index;
        this.modules_connected = modules_connected;
        this.modules_monitor_enabled = modules_monitor_enabled;
        this.modules_toggle_mode = modules_toggle_mode;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null too, so delete, update and refresh
        // will throw.
        myDao = daoSession != null ? daoSession.getModulesDao() : null;
    }

    public String getHost_id_modules_index() {
        return host_id_modules_index;
    }

    public void setHost_id_modules_index(String host_id_modules_index) {
        this.host_id_modules_index = host_id_modules_index;
    }

    /** Not-null value. */
    public String getHost_id() {
        return host_id;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setHost_id(String host_id) {
        this.host_id = host_id;
    }

    public String getModules_name() {
        return modules_name;
    }

    public void setModules_name(String modules_name) {
        this.modules_name = modules_name;
    }

    public Integer getModules_index() {
        return modules_index;
    }

    public void setModules_index(Integer modules_index) {
        this.modules_index = modules_index;
    }

    public Boolean getModules_connected() {
        return modules_connected;
    }

    public void setModules_connected(Boolean modules_connected) {
        this.modules_connected = modules_connected;
    }

    public Boolean getModules_monitor_enabled() {
        return modules_monitor_enabled;
    }

    public void setModules_monitor_enabled(Boolean modules_monitor_enabled) {
        this.modules_monitor_enabled = modules_monitor_enabled;
    }

    public Integer getModules_toggle_mode() {
        return modules_toggle_mode;
    }

    public void setModules_toggle_mode(Integer modules_toggle_mode) {
        this.modules_toggle_mode = modules_toggle_mode;
    }

    /** To-one relationship, resolved on first access. */
    public Host getHost() {
        String __key = this.host_id;
        // The cached Host is reused only when host__resolvedKey is the very same String object as
        // host_id. A new key object, from setHost_id or from a cursor read, forces a fresh load.
        if  (host__resolvedKey == null || host__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock, so a database read never holds this object's
            // monitor. If no Host row exists, load returns null, and that null is cached like any
            // other result.
            Host hostNew = daoSession.getHostDao().load(__key);
            synchronized (this) {
                host = hostNew;
            	host__resolvedKey = __key;
            }
        }
        return host;
    }

    public void setHost(Host host) {
        // Clearing the relation is refused because HOST_ID is a NOT NULL column. To point at
        // another host, pass that Host or change host_id.
        if (host == null) {
            throw new DaoException("To-one property 'host_id' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.host = host;
            // Copies the Host's key into host_id and marks it resolved, so the next getHost
            // returns this object without a query.
            host_id = host.getHost_id();
            host__resolvedKey = host_id;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // An entity the DAO has not attached has no myDao, so these shortcuts cannot persist it.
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
