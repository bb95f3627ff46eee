/*
 * Holds one set of DAOs for the three event mapping entities over a single database. The
 * constructor copies each DAO's config from the master's map, gives each copy its own identity
 * scope of the requested type, builds the DAOs on those configs, and registers them by entity
 * class. That registration lets the session's generic entity methods find the right DAO. clear
 * empties all three scopes, so entities this session cached are read again from the database on
 * the next query.
 */
package tw.com.quarotor.module.notify.eventmappingdao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig eventTypeDaoConfig;
    private final DaoConfig eventType2DaoConfig;
    private final DaoConfig eventTypeVersionDaoConfig;

    private final EventTypeDao eventTypeDao;
    private final EventType2Dao eventType2Dao;
    private final EventTypeVersionDao eventTypeVersionDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own identity scope. Without it, sessions made from the
        // same master would share cached entities.
        eventTypeDaoConfig = daoConfigMap.get(EventTypeDao.class).clone();
        eventTypeDaoConfig.initIdentityScope(type);

        eventType2DaoConfig = daoConfigMap.get(EventType2Dao.class).clone();
        eventType2DaoConfig.initIdentityScope(type);

        eventTypeVersionDaoConfig = daoConfigMap.get(EventTypeVersionDao.class).clone();
        eventTypeVersionDaoConfig.initIdentityScope(type);

        eventTypeDao = new EventTypeDao(eventTypeDaoConfig, this);
        eventType2Dao = new EventType2Dao(eventType2DaoConfig, this);
        eventTypeVersionDao = new EventTypeVersionDao(eventTypeVersionDaoConfig, this);

        registerDao(EventType.class, eventTypeDao);
        registerDao(EventType2.class, eventType2Dao);
        registerDao(EventTypeVersion.class, eventTypeVersionDao);
    }
    
    public void clear() {
        eventTypeDaoConfig.getIdentityScope().clear();
        eventType2DaoConfig.getIdentityScope().clear();
        eventTypeVersionDaoConfig.getIdentityScope().clear();
    }

    public EventTypeDao getEventTypeDao() {
        return eventTypeDao;
    }

    public EventType2Dao getEventType2Dao() {
        return eventType2Dao;
    }

    public EventTypeVersionDao getEventTypeVersionDao() {
        return eventTypeVersionDao;
    }

}
