package tw.com.quarotor.notifyapp.geonotifdao;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * One host row with lazily resolved links to its account, its Pos row and five child lists.
 * Relation getters need an attached session, while plain getters and setters work detached.
 */
public class Host {

    private String host_id;
    private String username;
    private String host_name;
    private Integer host_type;
    private String host_service_id;
    private String host_device_id;
    private Boolean host_on_line;
    private Integer host_vipExpireTime;
    private String host_timeZoneIanaID;
    private String host_timeZoneName;
    private String host_localTime;
    private Long host_video_duration_sec;
    private String share_original_hid;
    private String share_original_uid;
    private String share_original_user_name;
    private String share_original_user_email;
    private Long share_start_time;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient HostDao myDao;

    private Account account;
    /**
     * Key the cached account was loaded for; null means it has not been loaded yet.
     */
    private String account__resolvedKey;

    private Pos pos;
    /**
     * Key the cached pos was loaded for; null means it has not been loaded yet.
     */
    private String pos__resolvedKey;

    /**
     * Each list is null until first queried, then kept until its reset method runs.
     */
    private List<Message> messageList;
    private List<Camera> cameraList;
    private List<CMS> cMSList;
    private List<Modules> modulesList;
    private List<Storages> storagesList;

    public Host() {
    }

    /**
     * Only the key is set, so the other columns stay null until assigned or refreshed.
     */
    public Host(String host_id) {
        this.host_id = host_id;
    }

    public Host(String host_id, String username, String host_name, Integer host_type, String host_service_id, String host_device_id, Boolean host_on_line, Integer host_vipExpireTime, String host_timeZoneIanaID, String host_timeZoneName, String host_localTime, Long host_video_duration_sec, String share_original_hid, String share_original_uid, String share_original_user_name, String share_original_user_email, Long share_start_time) {
        this.host_id = host_id;
        this.username = username;
        this.host_name = host_name;
        this.host_type = host_type;
        this.host_service_id = host_service_id;
        this.host_device_id = host_device_id;
        this.host_on_line = host_on_line;
        this.host_vipExpireTime = host_vipExpireTime;
        this.host_timeZoneIanaID = host_timeZoneIanaID;
        this.host_timeZoneName = host_timeZoneName;
        this.host_localTime = host_localTime;
        this.host_video_duration_sec = host_video_duration_sec;
        this.share_original_hid = share_original_hid;
        this.share_original_uid = share_original_uid;
        this.share_original_user_name = share_original_user_name;
        this.share_original_user_email = share_original_user_email;
        this.share_start_time = share_start_time;
    }

    /** Attaches this entity to a DAO session, or detaches it when given null. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Clearing the session also clears myDao. After that, delete, update, refresh and any
        // relation not yet cached throw DaoException. Both fields are transient, so a deserialized
        // Host is detached until this is called again.
        myDao = daoSession != null ? daoSession.getHostDao() : null;
    }

    public String getHost_id() {
        return host_id;
    }

    public void setHost_id(String host_id) {
        this.host_id = host_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHost_name() {
        return host_name;
    }

    public void setHost_name(String host_name) {
        this.host_name = host_name;
    }

    public Integer getHost_type() {
        return host_type;
    }

    public void setHost_type(Integer host_type) {
        this.host_type = host_type;
    }

    public String getHost_service_id() {
        return host_service_id;
    }

    public void setHost_service_id(String host_service_id) {
        this.host_service_id = host_service_id;
    }

    public String getHost_device_id() {
        return host_device_id;
    }

    public void setHost_device_id(String host_device_id) {
        this.host_device_id = host_device_id;
    }

    public Boolean getHost_on_line() {
        return host_on_line;
    }

    public void setHost_on_line(Boolean host_on_line) {
        this.host_on_line = host_on_line;
    }

    public Integer getHost_vipExpireTime() {
        return host_vipExpireTime;
    }

    public void setHost_vipExpireTime(Integer host_vipExpireTime) {
        this.host_vipExpireTime = host_vipExpireTime;
    }

    public String getHost_timeZoneIanaID() {
        return host_timeZoneIanaID;
    }

    public void setHost_timeZoneIanaID(String host_timeZoneIanaID) {
        this.host_timeZoneIanaID = host_timeZoneIanaID;
    }

    public String getHost_timeZoneName() {
        return host_timeZoneName;
    }

    public void setHost_timeZoneName(String host_timeZoneName) {
        this.host_timeZoneName = host_timeZoneName;
    }

    public String getHost_localTime() {
        return host_localTime;
    }

    public void setHost_localTime(String host_localTime) {
        this.host_localTime = host_localTime;
    }

    public Long getHost_video_duration_sec() {
        return host_video_duration_sec;
    }

    public void setHost_video_duration_sec(Long host_video_duration_sec) {
        this.host_video_duration_sec = host_video_duration_sec;
    }

    public String getShare_original_hid() {
        return share_original_hid;
    }

    public void setShare_original_hid(String share_original_hid) {
        this.share_original_hid = share_original_hid;
    }

    public String getShare_original_uid() {
        return share_original_uid;
    }

    public void setShare_original_uid(String share_original_uid) {
        this.share_original_uid = share_original_uid;
    }

    public String getShare_original_user_name() {
        return share_original_user_name;
    }

    public void setShare_original_user_name(String share_original_user_name) {
        this.share_original_user_name = share_original_user_name;
    }

    public String getShare_original_user_email() {
        return share_original_user_email;
    }

    public void setShare_original_user_email(String share_original_user_email) {
        this.share_original_user_email = share_original_user_email;
    }

    public Long getShare_start_time() {
        return share_start_time;
    }

    public void setShare_start_time(Long share_start_time) {
        this.share_start_time = share_start_time;
    }

    /** To-one relationship, resolved on first access. */
    public Account getAccount() {
        String __key = this.username;
        // The key is compared by reference, not with equals, so any assignment to username, even
        // an equal string, makes the next call query again.
        if (account__resolvedKey == null || account__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock, and only the pair of fields is written under it, so
            // account and its resolved key never disagree. A missing row caches null until the key
            // changes.
            Account accountNew = daoSession.getAccountDao().load(__key);
            synchronized (this) {
                account = accountNew;
            	account__resolvedKey = __key;
            }
        }
        return account;
    }

    public void setAccount(Account account) {
        // username must not be null, so unlinking is refused rather than clearing the key.
        if (account == null) {
            throw new DaoException("To-one property 'username' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.account = account;
            // The foreign key follows the given object, and recording it as resolved stops the
            // next getAccount from querying again.
            username = account.getUsername();
            account__resolvedKey = username;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Pos getPos() {
        // The Pos row is looked up by this host's own id, not by a separate foreign key.
        String __key = this.host_id;
        if (pos__resolvedKey == null || pos__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Pos posNew = daoSession.getPosDao().load(__key);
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
            // Unlike setAccount, null is accepted here and clears host_id. Because host_id also
            // keys every to-many query, lists already cached stay tied to the old id until their
            // reset method is called.
            host_id = pos == null ? null : pos.getHost_id_camera_index();
            pos__resolvedKey = host_id;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Message> getMessageList() {
        if (messageList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The returned list is a snapshot. Adding or removing items is not written back, so
            // change the Message rows instead.
            List<Message> messageListNew = daoSession.getMessageDao()._queryHost_MessageList(host_id);
            synchronized (this) {
                // Another thread may have stored a list while this one queried. The first stored
                // list wins and this result is dropped, so all callers share one instance.
                if(messageList == null) {
                    messageList = messageListNew;
                }
            }
        }
        return messageList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetMessageList() {
        // Only the cache is dropped. The database is not touched, and the next getMessageList
        // queries again.
        messageList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Camera> getCameraList() {
        if (cameraList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<Camera> cameraListNew = daoSession.getCameraDao()._queryHost_CameraList(host_id);
            synchronized (this) {
                if(cameraList == null) {
                    cameraList = cameraListNew;
                }
            }
        }
        return cameraList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetCameraList() {
        cameraList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<CMS> getCMSList() {
        if (cMSList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<CMS> cMSListNew = daoSession.getCMSDao()._queryHost_CMSList(host_id);
            synchronized (this) {
                if(cMSList == null) {
                    cMSList = cMSListNew;
                }
            }
        }
        return cMSList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetCMSList() {
        cMSList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Modules> getModulesList() {
        if (modulesList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<Modules> modulesListNew = daoSession.getModulesDao()._queryHost_ModulesList(host_id);
            synchronized (this) {
                if(modulesList == null) {
                    modulesList = modulesListNew;
                }
            }
        }
        return modulesList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetModulesList() {
        modulesList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Storages> getStoragesList() {
        if (storagesList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<Storages> storagesListNew = daoSession.getStoragesDao()._queryHost_StoragesList(host_id);
            synchronized (this) {
                if(storagesList == null) {
                    storagesList = storagesListNew;
                }
            }
        }
        return storagesList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetStoragesList() {
        storagesList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only by __setDaoSession, so an entity built with new stays detached until
        // then.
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
