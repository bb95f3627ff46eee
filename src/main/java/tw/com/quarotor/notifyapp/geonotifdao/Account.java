package tw.com.quarotor.notifyapp.geonotifdao;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;
import java.util.List;

/**
 * Entity mapped to table "Account".
 */
public class Account implements Serializable {

    private String username;
    private String password;
    private String mobile_token;
    private String mobile_type;
    private String mobile_ap_name;
    private java.util.Date last_cameralist_timestamp;
    private java.util.Date last_login_datetime;
    private java.util.Date last_get_cameralist_time;
    private Integer mobile_id;
    private String auth_server_token_id;
    private String user_token_id;
    private String unregister_status;
    private String hostlist_raw_data;
    private String cameralist_raw_data;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient AccountDao myDao;

    /**
     * The relation caches are serialized along with the entity, but daoSession and myDao are
     * transient. A deserialized Account therefore keeps any loaded lists yet is detached, so
     * delete, update, refresh and first-time relation loads throw.
     */
    private List<Host> hostList;
    private List<Storages> storagesList;
    private List<Message> messageList;

    public Account() {
    }

    /**
     * Sets only the primary key; every other field stays null.
     */
    public Account(String username) {
        this.username = username;
    }

    /**
     * Argument order matches column indexes 0 to 13 as read by AccountDao.readEntity.
     */
    public Account(String username, String password, String mobile_token, String mobile_type, String mobile_ap_name, java.util.Date last_cameralist_timestamp, java.util.Date last_login_datetime, java.util.Date last_get_cameralist_time, Integer mobile_id, String auth_server_token_id, String user_token_id, String unregister_status, String hostlist_raw_data, String cameralist_raw_data) {
        this.username = username;
        this.password = password;
        this.mobile_token = mobile_token;
        this.mobile_type = mobile_type;
        this.mobile_ap_name = mobile_ap_name;
        this.last_cameralist_timestamp = last_cameralist_timestamp;
        this.last_login_datetime = last_login_datetime;
        this.last_get_cameralist_time = last_get_cameralist_time;
        this.mobile_id = mobile_id;
        this.auth_server_token_id = auth_server_token_id;
        this.user_token_id = user_token_id;
        this.unregister_status = unregister_status;
        this.hostlist_raw_data = hostlist_raw_data;
        this.cameralist_raw_data = cameralist_raw_data;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity. myDao then becomes null as well, so delete, update and
        // refresh throw.
        myDao = daoSession != null ? daoSession.getAccountDao() : null;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMobile_token() {
        return mobile_token;
    }

    public void setMobile_token(String mobile_token) {
        this.mobile_token = mobile_token;
    }

    public String getMobile_type() {
        return mobile_type;
    }

    public void setMobile_type(String mobile_type) {
        this.mobile_type = mobile_type;
    }

    public String getMobile_ap_name() {
        return mobile_ap_name;
    }

    public void setMobile_ap_name(String mobile_ap_name) {
        this.mobile_ap_name = mobile_ap_name;
    }

    public java.util.Date getLast_cameralist_timestamp() {
        return last_cameralist_timestamp;
    }

    public void setLast_cameralist_timestamp(java.util.Date last_cameralist_timestamp) {
        this.last_cameralist_timestamp = last_cameralist_timestamp;
    }

    public java.util.Date getLast_login_datetime() {
        return last_login_datetime;
    }

    public void setLast_login_datetime(java.util.Date last_login_datetime) {
        this.last_login_datetime = last_login_datetime;
    }

    public java.util.Date getLast_get_cameralist_time() {
        return last_get_cameralist_time;
    }

    public void setLast_get_cameralist_time(java.util.Date last_get_cameralist_time) {
        this.last_get_cameralist_time = last_get_cameralist_time;
    }

    public Integer getMobile_id() {
        return mobile_id;
    }

    public void setMobile_id(Integer mobile_id) {
        this.mobile_id = mobile_id;
    }

    public String getAuth_server_token_id() {
        return auth_server_token_id;
    }

    public void setAuth_server_token_id(String auth_server_token_id) {
        this.auth_server_token_id = auth_server_token_id;
    }

    public String getUser_token_id() {
        return user_token_id;
    }

    public void setUser_token_id(String user_token_id) {
        this.user_token_id = user_token_id;
    }

    public String getUnregister_status() {
        return unregister_status;
    }

    public void setUnregister_status(String unregister_status) {
        this.unregister_status = unregister_status;
    }

    public String getHostlist_raw_data() {
        return hostlist_raw_data;
    }

    public void setHostlist_raw_data(String hostlist_raw_data) {
        this.hostlist_raw_data = hostlist_raw_data;
    }

    public String getCameralist_raw_data() {
        return cameralist_raw_data;
    }

    public void setCameralist_raw_data(String cameralist_raw_data) {
        this.cameralist_raw_data = cameralist_raw_data;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Host> getHostList() {
        // Lazy load. The query runs outside the lock, and only the first result to arrive is
        // stored under it. A concurrent caller's result is discarded, so every caller ends up with
        // the same list instance.
        if (hostList == null) {
            if (daoSession == null) {
                // Entities built with a constructor, or never attached by the DAO, cannot resolve
                // relations.
                throw new DaoException("Entity is detached from DAO context");
            }
            // Keyed by username. If username changes after loading, the cached list still belongs
            // to the old name until resetHostList is called.
            List<Host> hostListNew = daoSession.getHostDao()._queryAccount_HostList(username);
            synchronized (this) {
                if(hostList == null) {
                    hostList = hostListNew;
                }
            }
        }
        return hostList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetHostList() {
        // Synchronized to pair with the locked store in getHostList. A load already in flight may
        // still store its result after this reset.
        hostList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Storages> getStoragesList() {
        if (storagesList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Same lazy, lock-on-store pattern as getHostList, keyed by username.
            List<Storages> storagesListNew = daoSession.getStoragesDao()._queryAccount_StoragesList(username);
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

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Message> getMessageList() {
        if (messageList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Same lazy, lock-on-store pattern as getHostList, keyed by username.
            List<Message> messageListNew = daoSession.getMessageDao()._queryAccount_MessageList(username);
            synchronized (this) {
                if(messageList == null) {
                    messageList = messageListNew;
                }
            }
        }
        return messageList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetMessageList() {
        messageList = null;
    }

    /** Convenient call for {@link AccountDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // delete, update and refresh all require the entity to be attached through
        // __setDaoSession.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AccountDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AccountDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

}
