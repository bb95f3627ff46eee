/*
 * Holds one stored message row as a greenDAO entity, with its columns kept in boxed fields and
 * exposed through plain getters and setters. The username and host_id values act as foreign keys:
 * getAccount and getHost load the linked Account and Host through the DaoSession on first access
 * and cache each result alongside the key it was loaded for. The DAO layer must call
 * __setDaoSession before relation lookups or delete, update and refresh can work; until then, and
 * after a null session is passed, those calls throw DaoException.
 */
package tw.com.quarotor.notifyapp.geonotifdao;

import de.greenrobot.dao.DaoException;

public class Message {

    /**
     * Boxed so it can be null; the one-argument constructor sets only this field and leaves every
     * other column null.
     */
    private Long id;
    /** Not-null value. */
    private String username;
    /** Not-null value. */
    private String host_id;
    /**
     * These columns all use wrapper types, so a missing value is held as null rather than zero or
     * an empty string, and callers that unbox them must check for null first.
     */
    private String message_event_host_type_id;
    private Integer message_guid;
    private Integer message_service_type_id;
    private String message_event_host_id_info;
    private String message_event_host_name;
    private String message_event_object_id_info;
    private String message_event_time;
    private Long message_event_loca_long_time;
    private Long message_event_utc_long_time;
    private String message_event_timezone_id;
    private String message_event_dst_rollback;
    private Integer message_event_type_id;
    private Integer message_event_type2_id;
    private String message_event_device_name;
    private Integer message_event_device_index1;
    private Integer message_event_device_index2;
    private Integer message_event_device_index3;
    private Integer message_event_device_index4;
    private Integer message_event_device_index5;
    private Integer message_read_status;
    private Integer message_server_status_id;
    private String message_raw_data;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient MessageDao myDao;

    /**
     * Cached Account for the current username; it is only valid while account__resolvedKey is the
     * very same String object as username.
     */
    private Account account;
    private String account__resolvedKey;

    /**
     * Cached Host for host_id, kept valid by host__resolvedKey in the same way as the account
     * cache.
     */
    private Host host;
    private String host__resolvedKey;


    /**
     * Leaves username and host_id null as well, even though they are marked not-null, so both must
     * be set before the entity is stored or its relations are read.
     */
    public Message() {
    }

    public Message(Long id) {
        this.id = id;
    }

    /**
     * Copies each argument as given, without checking the not-null columns, and leaves the session
     * unset, so relation lookups and active operations throw until __setDaoSession runs.
     */
    public Message(Long id, String username, String host_id, String message_event_host_type_id, Integer message_guid, Integer message_service_type_id, String message_event_host_id_info, String message_event_host_name, String message_event_object_id_info, String message_event_time, Long message_event_loca_long_time, Long message_event_utc_long_time, String message_event_timezone_id, String message_event_dst_rollback, Integer message_event_type_id, Integer message_event_type2_id, String message_event_device_name, Integer message_event_device_index1, Integer message_event_device_index2, Integer message_event_device_index3, Integer message_event_device_index4, Integer message_event_device_index5, Integer message_read_status, Integer message_server_status_id, String message_raw_data) {
        this.id = id;
        this.username = username;
        this.host_id = host_id;
        this.message_event_host_type_id = message_event_host_type_id;
        this.message_guid = message_guid;
        this.message_service_type_id = message_service_type_id;
        this.message_event_host_id_info = message_event_host_id_info;
        this.message_event_host_name = message_event_host_name;
        this.message_event_object_id_info = message_event_object_id_info;
        this.message_event_time = message_event_time;
        this.message_event_loca_long_time = message_event_loca_long_time;
        this.message_event_utc_long_time = message_event_utc_long_time;
        this.message_event_timezone_id = message_event_timezone_id;
        this.message_event_dst_rollback = message_event_dst_rollback;
        this.message_event_type_id = message_event_type_id;
        this.message_event_type2_id = message_event_type2_id;
        this.message_event_device_name = message_event_device_name;
        this.message_event_device_index1 = message_event_device_index1;
        this.message_event_device_index2 = message_event_device_index2;
        this.message_event_device_index3 = message_event_device_index3;
        this.message_event_device_index4 = message_event_device_index4;
        this.message_event_device_index5 = message_event_device_index5;
        this.message_read_status = message_read_status;
        this.message_server_status_id = message_server_status_id;
        this.message_raw_data = message_raw_data;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null clears both references, which detaches the entity so delete, update and
        // refresh throw and any relation not yet cached can no longer load.
        myDao = daoSession != null ? daoSession.getMessageDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /** Not-null value. */
    public String getUsername() {
        return username;
    }

    /**
     * Changing the key does not clear the cached Account; the next getAccount sees a different key
     * object and reloads it.
     */
    public void setUsername(String username) {
        this.username = username;
    }

    /** Not-null value. */
    public String getHost_id() {
        return host_id;
    }

    /**
     * Like setUsername, this leaves the cached Host in place until getHost notices the new key and
     * reloads.
     */
    public void setHost_id(String host_id) {
        this.host_id = host_id;
    }

    public String getMessage_event_host_type_id() {
        return message_event_host_type_id;
    }

    public void setMessage_event_host_type_id(String message_event_host_type_id) {
        this.message_event_host_type_id = message_event_host_type_id;
    }

    public Integer getMessage_guid() {
        return message_guid;
    }

    public void setMessage_guid(Integer message_guid) {
        this.message_guid = message_guid;
    }

    public Integer getMessage_service_type_id() {
        return message_service_type_id;
    }

    public void setMessage_service_type_id(Integer message_service_type_id) {
        this.message_service_type_id = message_service_type_id;
    }

    public String getMessage_event_host_id_info() {
        return message_event_host_id_info;
    }

    public void setMessage_event_host_id_info(String message_event_host_id_info) {
        this.message_event_host_id_info = message_event_host_id_info;
    }

    public String getMessage_event_host_name() {
        return message_event_host_name;
    }

    public void setMessage_event_host_name(String message_event_host_name) {
        this.message_event_host_name = message_event_host_name;
    }

    public String getMessage_event_object_id_info() {
        return message_event_object_id_info;
    }

    public void setMessage_event_object_id_info(String message_event_object_id_info) {
        this.message_event_object_id_info = message_event_object_id_info;
    }

    public String getMessage_event_time() {
        return message_event_time;
    }

    public void setMessage_event_time(String message_event_time) {
        this.message_event_time = message_event_time;
    }

    public Long getMessage_event_loca_long_time() {
        return message_event_loca_long_time;
    }

    public void setMessage_event_loca_long_time(Long message_event_loca_long_time) {
        this.message_event_loca_long_time = message_event_loca_long_time;
    }

    public Long getMessage_event_utc_long_time() {
        return message_event_utc_long_time;
    }

    public void setMessage_event_utc_long_time(Long message_event_utc_long_time) {
        this.message_event_utc_long_time = message_event_utc_long_time;
    }

    public String getMessage_event_timezone_id() {
        return message_event_timezone_id;
    }

    public void setMessage_event_timezone_id(String message_event_timezone_id) {
        this.message_event_timezone_id = message_event_timezone_id;
    }

    public String getMessage_event_dst_rollback() {
        return message_event_dst_rollback;
    }

    public void setMessage_event_dst_rollback(String message_event_dst_rollback) {
        this.message_event_dst_rollback = message_event_dst_rollback;
    }

    public Integer getMessage_event_type_id() {
        return message_event_type_id;
    }

    public void setMessage_event_type_id(Integer message_event_type_id) {
        this.message_event_type_id = message_event_type_id;
    }

    public Integer getMessage_event_type2_id() {
        return message_event_type2_id;
    }

    public void setMessage_event_type2_id(Integer message_event_type2_id) {
        this.message_event_type2_id = message_event_type2_id;
    }

    public String getMessage_event_device_name() {
        return message_event_device_name;
    }

    public void setMessage_event_device_name(String message_event_device_name) {
        this.message_event_device_name = message_event_device_name;
    }

    public Integer getMessage_event_device_index1() {
        return message_event_device_index1;
    }

    public void setMessage_event_device_index1(Integer message_event_device_index1) {
        this.message_event_device_index1 = message_event_device_index1;
    }

    public Integer getMessage_event_device_index2() {
        return message_event_device_index2;
    }

    public void setMessage_event_device_index2(Integer message_event_device_index2) {
        this.message_event_device_index2 = message_event_device_index2;
    }

    public Integer getMessage_event_device_index3() {
        return message_event_device_index3;
    }

    public void setMessage_event_device_index3(Integer message_event_device_index3) {
        this.message_event_device_index3 = message_event_device_index3;
    }

    public Integer getMessage_event_device_index4() {
        return message_event_device_index4;
    }

    public void setMessage_event_device_index4(Integer message_event_device_index4) {
        this.message_event_device_index4 = message_event_device_index4;
    }

    public Integer getMessage_event_device_index5() {
        return message_event_device_index5;
    }

    public void setMessage_event_device_index5(Integer message_event_device_index5) {
        this.message_event_device_index5 = message_event_device_index5;
    }

    public Integer getMessage_read_status() {
        return message_read_status;
    }

    public void setMessage_read_status(Integer message_read_status) {
        this.message_read_status = message_read_status;
    }

    public Integer getMessage_server_status_id() {
        return message_server_status_id;
    }

    public void setMessage_server_status_id(Integer message_server_status_id) {
        this.message_server_status_id = message_server_status_id;
    }

    public String getMessage_raw_data() {
        return message_raw_data;
    }

    public void setMessage_raw_data(String message_raw_data) {
        this.message_raw_data = message_raw_data;
    }

    /** To-one relationship, resolved on first access. */
    public Account getAccount() {
        String __key = this.username;
        // Keys are compared by reference, not equals: after setAccount stores key object K,
        // calling setUsername with a new String holding the same text makes the next call reload,
        // while reusing K keeps the cached Account.
        if (account__resolvedKey == null || account__resolvedKey != __key) {
            // The session is only needed when a reload is due, so a detached entity still returns
            // an Account that was cached earlier.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AccountDao targetDao = daoSession.getAccountDao();
            // If no Account row has this key, load returns null; the null result is cached with
            // the key, so later calls return null without querying again until the key changes.
            Account accountNew = targetDao.load(__key);
            // The result and its key are written together under the entity's monitor so a reader
            // holding the lock never sees one updated without the other.
            synchronized (this) {
                account = accountNew;
            	account__resolvedKey = __key;
            }
        }
        return account;
    }

    public void setAccount(Account account) {
        // username cannot be null, so clearing the relation this way is refused rather than
        // leaving a null foreign key.
        if (account == null) {
            throw new DaoException("To-one property 'username' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.account = account;
            // Takes the foreign key from the Account and marks it resolved, so the next getAccount
            // returns this same object with no database load; the change reaches the database only
            // after update or an insert.
            username = account.getUsername();
            account__resolvedKey = username;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Host getHost() {
        String __key = this.host_id;
        // Same reference check as getAccount: a new String with equal text for host_id still
        // triggers a reload.
        if (host__resolvedKey == null || host__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            HostDao targetDao = daoSession.getHostDao();
            // A missing Host row yields null, which is cached with the key just like a missing
            // Account.
            Host hostNew = targetDao.load(__key);
            synchronized (this) {
                host = hostNew;
            	host__resolvedKey = __key;
            }
        }
        return host;
    }

    public void setHost(Host host) {
        if (host == null) {
            // host_id is a not-null column, so a null Host is rejected before any field changes.
            throw new DaoException("To-one property 'host_id' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.host = host;
            // Copies the Host's id into the foreign key and marks it resolved so getHost returns
            // this instance without reading the database.
            host_id = host.getHost_id();
            host__resolvedKey = host_id;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Needs the DAO set by __setDaoSession; a freshly constructed entity has none and fails
        // here.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // Removes the stored row for this entity; the in-memory fields, id included, are left as
        // they were.
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // Writes the current field values, including any foreign keys changed through setAccount
        // or setHost, to the row with this id.
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // Reloads the columns from the stored row, overwriting any unsaved changes made through
        // the setters.
        myDao.refresh(this);
    }

}
