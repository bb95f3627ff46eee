/*
 * Holds one instance of each of the nine DAOs for a single database and identity-scope type. The
 * constructor copies every shared DaoConfig from the master's map and gives each copy its own
 * identity scope. It then builds the DAOs with this session, so they can reach each other, as
 * CameraDao does for its joins, and registers each DAO under its entity class. clear empties those
 * per-session caches, and the getters return the same DAO instances for the whole life of the
 * session.
 */
package tw.com.quarotor.notifyapp.geonotifdao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configurations; each one owns this session's identity
     * scope for its DAO.
     */
    private final DaoConfig accountDaoConfig;
    private final DaoConfig hostDaoConfig;
    private final DaoConfig storagesDaoConfig;
    private final DaoConfig cMSDaoConfig;
    private final DaoConfig modulesDaoConfig;
    private final DaoConfig cameraDaoConfig;
    private final DaoConfig messageDaoConfig;
    private final DaoConfig fishEyeDaoConfig;
    private final DaoConfig posDaoConfig;

    /**
     * Created once in the constructor; the getters always return these same instances.
     */
    private final AccountDao accountDao;
    private final HostDao hostDao;
    private final StoragesDao storagesDao;
    private final CMSDao cMSDao;
    private final ModulesDao modulesDao;
    private final CameraDao cameraDao;
    private final MessageDao messageDao;
    private final FishEyeDao fishEyeDao;
    private final PosDao posDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the master's config untouched, so each session gets a separate identity
        // scope. If a DAO class is missing from the map, get returns null and the clone call
        // throws NullPointerException.
        accountDaoConfig = daoConfigMap.get(AccountDao.class).clone();
        // type decides what kind of cache initIdentityScope sets up for this DAO.
        accountDaoConfig.initIdentityScope(type);

        hostDaoConfig = daoConfigMap.get(HostDao.class).clone();
        hostDaoConfig.initIdentityScope(type);

        storagesDaoConfig = daoConfigMap.get(StoragesDao.class).clone();
        storagesDaoConfig.initIdentityScope(type);

        cMSDaoConfig = daoConfigMap.get(CMSDao.class).clone();
        cMSDaoConfig.initIdentityScope(type);

        modulesDaoConfig = daoConfigMap.get(ModulesDao.class).clone();
        modulesDaoConfig.initIdentityScope(type);

        cameraDaoConfig = daoConfigMap.get(CameraDao.class).clone();
        cameraDaoConfig.initIdentityScope(type);

        messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
        messageDaoConfig.initIdentityScope(type);

        fishEyeDaoConfig = daoConfigMap.get(FishEyeDao.class).clone();
        fishEyeDaoConfig.initIdentityScope(type);

        posDaoConfig = daoConfigMap.get(PosDao.class).clone();
        posDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config exists, and each one receives this session, which
        // CameraDao keeps for its deep loads and attachEntity.
        accountDao = new AccountDao(accountDaoConfig, this);
        hostDao = new HostDao(hostDaoConfig, this);
        storagesDao = new StoragesDao(storagesDaoConfig, this);
        cMSDao = new CMSDao(cMSDaoConfig, this);
        modulesDao = new ModulesDao(modulesDaoConfig, this);
        cameraDao = new CameraDao(cameraDaoConfig, this);
        messageDao = new MessageDao(messageDaoConfig, this);
        fishEyeDao = new FishEyeDao(fishEyeDaoConfig, this);
        posDao = new PosDao(posDaoConfig, this);

        // Maps each entity class to its DAO so that the base session's generic methods can find
        // the right DAO for an entity.
        registerDao(Account.class, accountDao);
        registerDao(Host.class, hostDao);
        registerDao(Storages.class, storagesDao);
        registerDao(CMS.class, cMSDao);
        registerDao(Modules.class, modulesDao);
        registerDao(Camera.class, cameraDao);
        registerDao(Message.class, messageDao);
        registerDao(FishEye.class, fishEyeDao);
        registerDao(Pos.class, posDao);
    }
    
    public void clear() {
        // Empties every identity scope, so later loads build fresh objects from the database; the
        // rows in the tables are not changed.
        accountDaoConfig.getIdentityScope().clear();
        hostDaoConfig.getIdentityScope().clear();
        storagesDaoConfig.getIdentityScope().clear();
        cMSDaoConfig.getIdentityScope().clear();
        modulesDaoConfig.getIdentityScope().clear();
        cameraDaoConfig.getIdentityScope().clear();
        messageDaoConfig.getIdentityScope().clear();
        fishEyeDaoConfig.getIdentityScope().clear();
        posDaoConfig.getIdentityScope().clear();
    }

    public AccountDao getAccountDao() {
        return accountDao;
    }

    public HostDao getHostDao() {
        return hostDao;
    }

    public StoragesDao getStoragesDao() {
        return storagesDao;
    }

    public CMSDao getCMSDao() {
        return cMSDao;
    }

    public ModulesDao getModulesDao() {
        return modulesDao;
    }

    public CameraDao getCameraDao() {
        return cameraDao;
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

    public FishEyeDao getFishEyeDao() {
        return fishEyeDao;
    }

    public PosDao getPosDao() {
        return posDao;
    }

}
