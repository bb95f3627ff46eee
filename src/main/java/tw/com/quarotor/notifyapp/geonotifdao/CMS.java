/*
 * Holds one CMS row in memory: a string primary key, the owning host's id, and a nullable name,
 * type, device id and connection flag. CMSDao reads and writes it and hands it a DaoSession
 * through __setDaoSession. That session lets getHost load the owning Host lazily, and lets delete,
 * update and refresh act on the stored row. Until the session is set, those four calls throw
 * DaoException, while the plain getters and setters work at any time.
 */
package tw.com.quarotor.notifyapp.geonotifdao;

import de.greenrobot.dao.DaoException;

public class CMS {

    /**
     * Primary key, matching the TEXT PRIMARY KEY column; nothing here builds it from host_id or
     * cms_device_Id, so it must be set before the row is stored.
     */
    private String host_id_cms_device_id;
    /**
     * Foreign key to Host, declared NOT NULL in the table; setHost keeps it in step with the
     * cached host.
     */
    private String host_id;

    private String cms_name;
    private String cms_type;
    private String cms_device_Id;
    /**
     * Boxed so that null can mean unset; it is stored as INTEGER 1 or 0, and a SQL NULL reads back
     * as null.
     */
    private Boolean cms_connected;
    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CMSDao myDao;

    /**
     * Cached Host together with the key it was loaded for; getHost reloads whenever
     * host__resolvedKey is null or is not the same String object as host_id.
     */
    private Host host;
    private String host__resolvedKey;


    public CMS() {
    }

    public CMS(String host_id_cms_device_id) {
        this.host_id_cms_device_id = host_id_cms_device_id;
    }

    public CMS(String host_id_cms_device_id, String host_id, String cms_name, String cms_type, String cms_device_Id, Boolean cms_connected) {
        this.host_id_cms_device_id = host_id_cms_device_id;
        this.host_id = host_id;
        this.cms_name = cms_name;
        this.cms_type = cms_type;
        this.cms_device_Id = cms_device_Id;
        this.cms_connected = cms_connected;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null clears myDao as well, so delete, update and refresh throw again.
        myDao = daoSession != null ? daoSession.getCMSDao() : null;
    }

    public String getHost_id_cms_device_id() {
        return host_id_cms_device_id;
    }

    public void setHost_id_cms_device_id(String host_id_cms_device_id) {
        this.host_id_cms_device_id = host_id_cms_device_id;
    }

    public String getHost_id() {
        return host_id;
    }

    public void setHost_id(String host_id) {
        this.host_id = host_id;
    }

    public String getCms_name() {
        return cms_name;
    }

    public void setCms_name(String cms_name) {
        this.cms_name = cms_name;
    }

    public String getCms_type() {
        return cms_type;
    }

    public void setCms_type(String cms_type) {
        this.cms_type = cms_type;
    }

    public String getCms_device_Id() {
        return cms_device_Id;
    }

    public void setCms_device_Id(String cms_device_Id) {
        this.cms_device_Id = cms_device_Id;
    }

    public Boolean getCms_connected() {
        return cms_connected;
    }

    public void setCms_connected(Boolean cms_connected) {
        this.cms_connected = cms_connected;
    }

    /** To-one relationship, resolved on first access. */
    public Host getHost() {
        // The check compares references, so after setHost_id assigns any other String object, the
        // next call runs one fresh load for that key.
        String __key = this.host_id;
        if (host__resolvedKey == null || host__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            HostDao targetDao = daoSession.getHostDao();
            Host hostNew = targetDao.load(__key);
            // The lock keeps host and its key paired so a reader never sees one without the other;
            // the database load itself runs before the lock is taken.
            synchronized (this) {
                host = hostNew;
            	host__resolvedKey = __key;
            }
        }
        return host;
    }

    public void setHost(Host host) {
        // Null is refused because HOST_ID is NOT NULL, so this setter cannot clear the link.
        if (host == null) {
            throw new DaoException("To-one property 'host_id' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.host = host;
            // Copies the host's id into the foreign key and marks it resolved, so the next getHost
            // returns this object without a query.
            host_id = host.getHost_id();
            host__resolvedKey = host_id;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only by __setDaoSession, so an entity created with new and never attached
        // fails here.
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
