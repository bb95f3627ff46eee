package tw.com.quarotor.notifyapp.geonotifdao;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "Storages".
 */
public class Storages {

    /**
     * Primary key of this entity. The constructor that takes only this field leaves username and
     * host_id null, and both must be set before saving.
     */
    private String host_id_storages_index;
    /** Not-null value. */
    private String username;
    /** Not-null value. */
    private String host_id;
    private String storages_name;
    private Integer storages_index;
    private Boolean storages_recycle_enabled;
    private Long storages_recycle_thresholdKB;
    private Integer storages_recycle_keepday;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient StoragesDao myDao;

    private Account account;
    /**
     * This holds the username the cached account was loaded for. It is compared with the current
     * username to decide whether to reload.
     */
    private String account__resolvedKey;

    private Host host;
    private String host__resolvedKey;

    public Storages() {
    }

    public Storages(String host_id_storages_index) {
        this.host_id_storages_index = host_id_storages_index;
    }

    public Storages(String host_id_storages_index, String username, String host_id, String storages_name, Integer storages_index, Boolean storages_recycle_enabled, Long storages_recycle_thresholdKB, Integer storages_recycle_keepday) {
        this.host_id_storages_index = host_id_storages_index;
        this.username = username;
        this.host_id = host_id;
        this.storages_name = storages_name;
        this.storages_index = storages_index;
        this.storages_recycle_enabled = storages_recycle_enabled;
        this.storages_recycle_thresholdKB = storages_recycle_thresholdKB;
        this.storages_recycle_keepday = storages_recycle_keepday;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null, so delete, update and refresh
        // throw.
        myDao = daoSession != null ? daoSession.getStoragesDao() : null;
    }

    public String getHost_id_storages_index() {
        return host_id_storages_index;
    }

    public void setHost_id_storages_index(String host_id_storages_index) {
        this.host_id_storages_index = host_id_storages_index;
    }

    /** Not-null value. */
    public String getUsername() {
        return username;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setUsername(String username) {
        this.username = username;
    }

    /** Not-null value. */
    public String getHost_id() {
        return host_id;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setHost_id(String host_id) {
        this.host_id = host_id;
    }

    public String getStorages_name() {
        return storages_name;
    }

    public void setStorages_name(String storages_name) {
        this.storages_name = storages_name;
    }

    public Integer getStorages_index() {
        return storages_index;
    }

    public void setStorages_index(Integer storages_index) {
        this.storages_index = storages_index;
    }

    public Boolean getStorages_recycle_enabled() {
        return storages_recycle_enabled;
    }

    public void setStorages_recycle_enabled(Boolean storages_recycle_enabled) {
        this.storages_recycle_enabled = storages_recycle_enabled;
    }

    public Long getStorages_recycle_thresholdKB() {
        return storages_recycle_thresholdKB;
    }

    public void setStorages_recycle_thresholdKB(Long storages_recycle_thresholdKB) {
        this.storages_recycle_thresholdKB = storages_recycle_thresholdKB;
    }

    public Integer getStorages_recycle_keepday() {
        return storages_recycle_keepday;
    }

    public void setStorages_recycle_keepday(Integer storages_recycle_keepday) {
        this.storages_recycle_keepday = storages_recycle_keepday;
    }

    /** To-one relationship, resolved on first access. */
    public Account getAccount() {
        String __key = this.username;
        if (account__resolvedKey == null || account__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock and only the assignment is synchronized. Two threads
            // may both load, and the last write wins.
            AccountDao targetDao = daoSession.getAccountDao();
            Account accountNew = targetDao.load(__key);
            synchronized (this) {
                account = accountNew;
            	account__resolvedKey = __key;
            }
        }
        return account;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setAccount(Account account) {
        // username is a not-null column, so a null account cannot be represented and is rejected.
        if (account == null) {
            throw new DaoException("To-one property 'username' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.account = account;
            // username is copied from the account and recorded as resolved, so a following
            // getAccount returns this object without reloading.
            username = account.getUsername();
            account__resolvedKey = username;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Host getHost() {
        String __key = this.host_id;
        if (host__resolvedKey == null || host__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            HostDao targetDao = daoSession.getHostDao();
            Host hostNew = targetDao.load(__key);
            synchronized (this) {
                host = hostNew;
            	host__resolvedKey = __key;
            }
        }
        return host;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setHost(Host host) {
        // host_id is a not-null column, so a null host is rejected.
        if (host == null) {
            throw new DaoException("To-one property 'host_id' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.host = host;
            // host_id is taken from the given host and recorded as resolved, so getHost does not
            // reload it.
            host_id = host.getHost_id();
            host__resolvedKey = host_id;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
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
