/*
 * Stores and queries the app's notification data (accounts, hosts, cameras, storages, modules, POS
 * and CMS records, and fish-eye settings) in a greenDAO SQLite database named DaoNotify.db under
 * the app's external files directory. One shared instance owns a single OpenHelper. Each public
 * data method opens a fresh DaoMaster and DaoSession through openWritableDb or openReadableDb,
 * runs one DAO call, then clears the session's cache. Insert and delete methods return their
 * argument even when the operation throws, because failures are only printed. closeDbConnections
 * tears everything down and drops the shared instance, so the next getInstance call builds a new
 * one.
 */
package tw.com.quarotor.notifyapp.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.util.Log;

import de.greenrobot.dao.async.AsyncOperation;
import de.greenrobot.dao.async.AsyncOperationListener;
import de.greenrobot.dao.async.AsyncSession;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import tw.com.quarotor.notifyapp.geonotifdao.Account;
import tw.com.quarotor.notifyapp.geonotifdao.AccountDao;
import tw.com.quarotor.notifyapp.geonotifdao.CMS;
import tw.com.quarotor.notifyapp.geonotifdao.CMSDao;
import tw.com.quarotor.notifyapp.geonotifdao.Camera;
import tw.com.quarotor.notifyapp.geonotifdao.CameraDao;
import tw.com.quarotor.notifyapp.geonotifdao.DaoMaster;
import tw.com.quarotor.notifyapp.geonotifdao.DaoSession;
import tw.com.quarotor.notifyapp.geonotifdao.FishEye;
import tw.com.quarotor.notifyapp.geonotifdao.FishEyeDao;
import tw.com.quarotor.notifyapp.geonotifdao.Host;
import tw.com.quarotor.notifyapp.geonotifdao.HostDao;
import tw.com.quarotor.notifyapp.geonotifdao.Modules;
import tw.com.quarotor.notifyapp.geonotifdao.ModulesDao;
import tw.com.quarotor.notifyapp.geonotifdao.Pos;
import tw.com.quarotor.notifyapp.geonotifdao.PosDao;
import tw.com.quarotor.notifyapp.geonotifdao.Storages;
import tw.com.quarotor.notifyapp.geonotifdao.StoragesDao;

/**
 * Every public instance method is synchronized on the manager, so another thread's open step
 * cannot replace one call's session, master and database fields halfway through.
 */
public class NotifyDaoManager implements AsyncOperationListener {
    private static final String TAG = NotifyDaoManager.class.getName();

    /**
     * Shared instance. It stays null until the first getInstance call, and becomes null again
     * after closeDbConnections.
     */
    private static NotifyDaoManager notifyDBManager;
    /**
     * This field and the three below are re-created on every openReadableDb or openWritableDb
     * call; none of them is reused between public calls.
     */
    private AsyncSession asyncSession;
    private DaoSession daoSession;
    private DaoMaster daoMaster;
    private SQLiteDatabase database;
    /**
     * Set in initDatabase and used by both open methods to get the SQLiteDatabase. It is null only
     * after closeDbConnections.
     */
    private DaoMaster.OpenHelper helper;
    private Context context;
    /**
     * Static, but assigned in the constructor, so it names the file of whichever manager was built
     * last.
     */
    private static File dbFile;
    /**
     * Filled from async completion callbacks. greenDAO delivers these off the caller's thread, and
     * the copy-on-write list lets them be added without taking this object's lock.
     */
    private List<AsyncOperation> completedOperations;

    /**
     * The first call builds the manager with the given context; later calls return that same
     * instance and ignore their context argument. The method and the inner block both lock the
     * class object, so the second null check sees the first thread's result.
     */
    public static synchronized NotifyDaoManager getInstance(Context context) {
        if (notifyDBManager == null) {
            synchronized (NotifyDaoManager.class) {
                if (notifyDBManager == null) {
                    notifyDBManager = new NotifyDaoManager(context);
                }
            }
        }

        return notifyDBManager;
    }

    private NotifyDaoManager(Context context) {
        super();
        this.context = context;
        // getExternalFilesDir(null) is the app's own external files directory, so the database
        // sits there rather than in the default databases directory.
        dbFile = new File(this.context.getExternalFilesDir(null), "DaoNotify.db");
        completedOperations = new CopyOnWriteArrayList<AsyncOperation>();
        // Opens the database right away so the file exists before any data call is made.
        initDatabase();
    }

    /**
     * Rebuilds the helper when the database file has disappeared from disk; when the file exists,
     * nothing is touched.
     */
    public synchronized void checkNotifyDaoDBExist(){
        if(!dbFile.exists()){
            initDatabase();
        }
    }

    @Override
    public void onAsyncOperationCompleted(AsyncOperation operation) {
        // Records each finished async operation in the order the callbacks arrive.
        completedOperations.add(operation);
    }

    private boolean initDatabase() {
        // Creates every missing directory level of the parent path first, so the helper has a
        // directory to put the database file in.
        mkDirs(dbFile.getParent());
        // On a repeat call from checkNotifyDaoDBExist, the old helper still holds its connection,
        // so it is closed before the replacement is built.
        if (helper != null) {
            helper.close();
        }
        helper = new DaoMaster.OpenHelper(context, dbFile.getParent(), dbFile.getName(), null);

        // Asking for a writable database makes the helper create or open the file now, running its
        // onCreate when the file is new, rather than waiting for the first data call.
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db == null) {
            Log.d(TAG, "DbUtil.java 執行 init() 失敗!!");
            return false;
        }

        // The next open call replaces this master, so it is kept only until then.
        daoMaster = new DaoMaster(db);

        return true;
    }

    //account
    public synchronized Account insertAccount(Account account) {
        // insertOrReplace writes a new row or overwrites the row with the same primary key, so
        // saving one account twice leaves a single row. A null account is skipped and null is
        // returned.
        Log.d(TAG, "insertAccount");
        try {
            if (account != null) {
                openWritableDb();

                daoSession.getAccountDao().insertOrReplace(account);
                daoSession.clear();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        return account;
    }

    // host
    public synchronized Host insertHost(Host host) {
        // Follows the same insert-or-replace rule as insertAccount, keyed on the host's primary
        // key. Failures are printed, and the unchanged host is still returned.
        try {
            if (host != null) {
                openWritableDb();

                daoSession.getHostDao().insertOrReplace(host);
                daoSession.clear();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        return host;
    }

    /**
     * insertOrReplaceInTx writes the whole list in one transaction, so if one entity fails, none
     * of the list is committed. A null list is returned untouched; an empty list still opens a
     * session but writes nothing.
     */
    public synchronized ArrayList<Host> insertHostList(ArrayList<Host> hostList) {
        try {
            if (hostList != null) {
                openWritableDb();

                daoSession.getHostDao().insertOrReplaceInTx(hostList);
                // Clearing the identity scope releases the session's references to the written
                // entities; the next open call discards the session itself.
                daoSession.clear();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        return hostList;
    }


    //camera
    public synchronized Camera insertCamera(Camera camera) {
        // Camera rows use insert-or-replace by primary key, like hosts.
        try {
            if (camera != null) {
                openWritableDb();

                daoSession.getCameraDao().insertOrReplace(camera);
                daoSession.clear();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        return camera;
    }

    public synchronized ArrayList<Camera> insertCameraList(ArrayList<Camera> cameraList) {
        try {
            if (cameraList != null) {
                openWritableDb();

                daoSession.getCameraDao().insertOrReplaceInTx(cameraList);
                daoSession.clear();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        return cameraList;
    }

    //storages
    public synchronized ArrayList<Storages> insertStoragesList(ArrayList<Storages> storageList) {
        // Applies the same transactional insert-or-replace as insertHostList to storage rows.
        try {
            if (storageList != null) {
                openWritableDb();

                daoSession.getStoragesDao().insertOrReplaceInTx(storageList);
                daoSession.clear();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        return storageList;
    }

    //modules
    public synchronized ArrayList<Modules> insertModulesList(ArrayList<Modules> modulesList) {
        try {
            // Unlike the other list inserts, this one also skips an empty list, so no database
            // session is opened for it.
            if (modulesList != null && !modulesList.isEmpty()) {
                openWritableDb();

                daoSession.getModulesDao().insertOrReplaceInTx(modulesList);
                daoSession.clear();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        return modulesList;
    }

    //pos
    public synchronized ArrayList<Pos> insertPosList(ArrayList<Pos> posList) {
        // Performs a transactional insert-or-replace of POS rows and returns the argument whether
        // or not the write succeeded.
        try {
            if (posList != null) {
                openWritableDb();

                daoSession.getPosDao().insertOrReplaceInTx(posList);
                daoSession.clear();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        return posList;
    }

    //cms
    public synchronized ArrayList<CMS> insertCmsList(ArrayList<CMS> cmsList) {
        // Applies the same transactional pattern to CMS rows.
        try {
            if (cmsList != null) {
                openWritableDb();

                daoSession.getCMSDao().insertOrReplaceInTx(cmsList);
                daoSession.clear();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        return cmsList;
    }


    // delete region
    public synchronized void deleteAccount(Account account) {

        // delete removes the row whose primary key matches the entity's, and a missing row simply
        // deletes nothing. An entity without a key makes greenDAO throw, which is caught and
        // printed here.
        try {
            if (account != null) {
                openWritableDb();

                daoSession.getAccountDao().delete(account);
                daoSession.clear();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }


    }

    /**
     * Deletes by the host's key and returns the same host object, which still holds its field
     * values after the row is removed.
     */
    public synchronized Host deleteHost(Host host) {
        try {
            if (host != null) {
                openWritableDb();

                daoSession.getHostDao().delete(host);
                daoSession.clear();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }

        return host;
    }

    public synchronized FishEye deleteFishEye(FishEye fishEye) {
        try {
            if (fishEye != null) {
                openWritableDb();

                daoSession.getFishEyeDao().delete(fishEye);
                daoSession.clear();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }

        return fishEye;
    }

    /**
     * deleteByKey needs only the key string, so the caller does not have to load the fish-eye
     * entity first. A null key is ignored.
     */
    public synchronized void deleteFishEyeByPrimaryKey(String fishEyeKey) {
        try {
            if (fishEyeKey != null) {
                openWritableDb();

                daoSession.getFishEyeDao().deleteByKey(fishEyeKey);
                daoSession.clear();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    //delete host list
    public synchronized ArrayList<Host> deleteHostList(ArrayList<Host> hostList) {
        // deleteInTx removes all listed hosts in one transaction, so a failure partway leaves
        // every one of them in place.
        try {
            if (hostList != null) {
                openWritableDb();

                daoSession.getHostDao().deleteInTx(hostList);
                daoSession.clear();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }

        return hostList;
    }

    //delete camera list
    public synchronized ArrayList<Camera> deleteCameraList(ArrayList<Camera> cameraList) {
        try {
            if (cameraList != null) {
                openWritableDb();

                daoSession.getCameraDao().deleteInTx(cameraList);
                daoSession.clear();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }

        return cameraList;
    }

    //delete storages list
    public synchronized ArrayList<Storages> deleteStoragesList(ArrayList<Storages> storagesList) {
        try {
            if (storagesList != null) {
                openWritableDb();

                daoSession.getStoragesDao().deleteInTx(storagesList);
                daoSession.clear();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }

        return storagesList;
    }

    //delete modules list
    public synchronized ArrayList<Modules> deleteModulesList(ArrayList<Modules> modulesList) {
        try {
            if (modulesList != null) {
                openWritableDb();

                daoSession.getModulesDao().deleteInTx(modulesList);
                daoSession.clear();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }

        return modulesList;
    }

    //delete pos list
    public synchronized ArrayList<Pos> deletePosList(ArrayList<Pos> posList) {
        try {
            if (posList != null) {
                openWritableDb();

                daoSession.getPosDao().deleteInTx(posList);
                daoSession.clear();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }

        return posList;
    }

    //delete cms list
    public synchronized ArrayList<CMS> deleteCmsList(ArrayList<CMS> cmsList) {
        try {
            if (cmsList != null) {
                openWritableDb();

                daoSession.getCMSDao().deleteInTx(cmsList);
                daoSession.clear();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }

        return cmsList;
    }

// insert methods

    public synchronized FishEye insertFishEye(FishEye fishEye) {
        // Fish-eye settings use insert-or-replace like the other single-entity inserts, so saving
        // edited settings under an existing key overwrites the old row.
        try {
            if (fishEye != null) {
                openWritableDb();

                daoSession.getFishEyeDao().insertOrReplace(fishEye);
                daoSession.clear();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        return fishEye;
    }



    // update method

    public synchronized Account updateAccount(Account account) {

        // Before the update, values held by NotifyDaoDataCenter's current account override the
        // argument's fields. A non-zero mobile id and non-empty token strings are copied in, while
        // zero or empty stored values leave the argument alone. For example, if the stored mobile
        // id is 7 and the argument has 3, the row is written with 7; if the stored id is 0, 3 is
        // kept.
        try {
            if (account != null) {
                openReadableDb();

                AccountDao accountDao = daoSession.getAccountDao();
                if(NotifyDaoDataCenter.getAccount().getMobile_id()!= 0){
                    account.setMobile_id(NotifyDaoDataCenter.getAccount().getMobile_id());
                }

                if(!TextUtils.isEmpty(NotifyDaoDataCenter.getAccount().getAuth_server_token_id())){
                    account.setAuth_server_token_id(NotifyDaoDataCenter.getAccount().getAuth_server_token_id());
                }

                if(!TextUtils.isEmpty(NotifyDaoDataCenter.getAccount().getUser_token_id())){
                    account.setUser_token_id(NotifyDaoDataCenter.getAccount().getUser_token_id());
                }

                // The stored time is copied whenever it is set. A missing stored time leaves the
                // argument's time as is.
                if(NotifyDaoDataCenter.getAccount().getLast_get_cameralist_time() != null){
                    account.setLast_get_cameralist_time(NotifyDaoDataCenter.getAccount().getLast_get_cameralist_time());
                }


                // update matches the row by the account's primary key and rewrites only that row.
                accountDao.update(account);
                daoSession.clear();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }


        return account;
    }

    /**
     * update rewrites every column of the host's existing row with the object's values, not only
     * its status.
     */
    public synchronized Host updateHostStatus(Host host) {
        try {
            if (host != null) {
                openWritableDb();

                daoSession.getHostDao().update(host);
                daoSession.clear();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }

        return host;
    }


    //find methods

    public synchronized ArrayList<Host> findHostList(String username) {
        // The result is a new ArrayList. It is empty when nothing matches or the query throws, so
        // callers never get null.
        ArrayList<Host> result = new ArrayList<Host>();
        try {
            openReadableDb();

            // build() compiles the query for this call. The other list finders call list() on the
            // builder directly, which builds the same query internally.
            List<Host> hostList = daoSession.getHostDao().queryBuilder()
                    .where(HostDao.Properties.Username.eq(username)).build()
                    .list();
            daoSession.clear();
            result.addAll(hostList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public synchronized ArrayList<Camera> findCameraList(String host_id) {
        ArrayList<Camera> result = new ArrayList<Camera>();
        try {
            openReadableDb();

            List<Camera> cameraList = daoSession.getCameraDao().queryBuilder()
                    .where(CameraDao.Properties.Host_id.eq(host_id))
                    .list();
            daoSession.clear();
            result.addAll(cameraList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * This method is not wrapped in try/catch, so database and query
     * exceptions reach the caller. unique() returns null when there is no match and throws when
     * more than one row matches.
     */
    public synchronized Camera findCameraWithHostIdAndCameraIndex(String host_id , int camera_index) {
        openReadableDb();

        // The two conditions are joined with AND, so a match needs both this host id and this
        // camera index.
        Camera camera = daoSession.getCameraDao().queryBuilder()
                .where(CameraDao.Properties.Host_id.eq(host_id) , CameraDao.Properties.Camera_index.eq(camera_index))
                .unique();
        daoSession.clear();
        return camera;
    }

    public synchronized ArrayList<Storages> findStoragesList(String host_id) {
        ArrayList<Storages> result = new ArrayList<Storages>();
        try {
            openReadableDb();

            List<Storages> storagesList = daoSession.getStoragesDao().queryBuilder()
                    .where(StoragesDao.Properties.Host_id.eq(host_id))
                    .list();
            daoSession.clear();
            result.addAll(storagesList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public synchronized ArrayList<Modules> findModulesList(String host_id) {
        ArrayList<Modules> result = new ArrayList<Modules>();
        try {
            openReadableDb();

            List<Modules> modulesList = daoSession.getModulesDao().queryBuilder()
                    .where(ModulesDao.Properties.Host_id.eq(host_id))
                    .list();
            daoSession.clear();
            result.addAll(modulesList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public synchronized ArrayList<Pos> findPosList(String host_id) {
        ArrayList<Pos> result = new ArrayList<Pos>();
        try {
            openReadableDb();

            List<Pos> posList = daoSession.getPosDao().queryBuilder()
                    .where(PosDao.Properties.Host_id.eq(host_id))
                    .list();
            daoSession.clear();
            result.addAll(posList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public synchronized ArrayList<CMS> findCmsList(String host_id) {
        ArrayList<CMS> result = new ArrayList<CMS>();
        try {
            openReadableDb();

            List<CMS> cmsList = daoSession.getCMSDao().queryBuilder()
                    .where(CMSDao.Properties.Host_id.eq(host_id))
                    .list();
            daoSession.clear();
            result.addAll(cmsList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * uniqueOrThrow throws when no account has this username, and the query also throws when
     * several do. Both cases are caught, so the method returns null for zero or multiple matches
     * as well as for database errors.
     */
    public synchronized Account findAccount(String username) {
        Account account = null;
        try {
            openReadableDb();
            account = daoSession.getAccountDao().queryBuilder()
                    .where(AccountDao.Properties.Username.eq(username)).build()
                    .uniqueOrThrow();
            daoSession.clear();
        } catch (Exception e) {

            e.printStackTrace();
        }

        return account;
    }


    /**
     * Follows the same null-on-zero-or-many rule as findAccount, again looked up by username.
     */
    public synchronized Host findHost(String username) {
        Host host = null;
        try {
            openReadableDb();
            host = daoSession.getHostDao().queryBuilder()
                    .where(HostDao.Properties.Username.eq(username)).build()
                    .uniqueOrThrow();
            daoSession.clear();
        } catch (Exception e) {

            e.printStackTrace();
        }

        return host;
    }


    /**
     * Looks up one camera by its combined key string. The result is null when there is no match,
     * more than one match, or a database error.
     */
    public synchronized Camera findCamera(String host_id_camera_index) {
        Camera camera = null;
        try {
            openReadableDb();
            camera = daoSession.getCameraDao().queryBuilder()
                    .where(CameraDao.Properties.Host_id_camera_index.eq(host_id_camera_index)).uniqueOrThrow();
            daoSession.clear();
        } catch (Exception e) {

            e.printStackTrace();
        }

        return camera;
    }

    /**
     * Uses the same combined-key lookup as findCamera, against the POS table, with the same null
     * result on zero or many matches.
     */
    public synchronized Pos findPos(String host_id_camera_index) {
        Pos pos = null;
        try {
            openReadableDb();
            pos = daoSession.getPosDao().queryBuilder()
                    .where(PosDao.Properties.Host_id_camera_index.eq(host_id_camera_index)).uniqueOrThrow();
            daoSession.clear();
        } catch (Exception e) {

            e.printStackTrace();
        }

        return pos;
    }


    /**
     * Uses the same combined-key lookup for fish-eye settings. Callers must check for null before
     * reading fields.
     */
    public synchronized FishEye findFishEye(String host_id_camera_index) {
        FishEye fishEye = null;
        try {
            openReadableDb();
            fishEye = daoSession.getFishEyeDao().queryBuilder()
                    .where(FishEyeDao.Properties.Host_id_camera_index.eq(host_id_camera_index)).uniqueOrThrow();
            daoSession.clear();
        } catch (Exception e) {

            e.printStackTrace();
        }

        return fishEye;
    }

    /**
     * The steps run in order: clear the session cache, close the connection, close the helper,
     * then drop the shared instance. Afterwards helper is null, so callers should get a new
     * manager from getInstance instead of keeping this reference.
     */
    public synchronized void closeDbConnections() {
        if (daoSession != null) {
            daoSession.clear();
            daoSession = null;
        }

        // The isOpen check skips closing a connection that is already closed.
        if (database != null && database.isOpen()) {
            database.close();
        }

        if (helper != null) {
            helper.close();
            helper = null;
        }

        // Clearing the static reference makes the next getInstance call construct a new manager,
        // which runs initDatabase again.
        if (notifyDBManager != null) {
            notifyDBManager = null;
        }

    }

    /**
     * Each call replaces the database, master, session and async session fields. The helper caches
     * its connection, so repeated calls reuse one open SQLiteDatabase while the session objects
     * are new. Setting this object as listener sends async completions into completedOperations.
     */
    private void openReadableDb() throws SQLiteException {
        database = helper.getReadableDatabase();
        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
        asyncSession = daoSession.startAsyncSession();
        asyncSession.setListener(this);
    }

    /**
     * Runs the same steps as openReadableDb but asks the helper for a writable connection.
     */
    private void openWritableDb() throws SQLiteException {
        database = helper.getWritableDatabase();
        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
        asyncSession = daoSession.startAsyncSession();
        asyncSession.setListener(this);
    }

    /**
     * Splits the path on forward or back slashes and creates each level in turn. For "/a/b" the
     * parts are "", "a" and "b"; the empty part is skipped, giving "/a/" then "/a/b/", and mkdir
     * runs on each one that does not exist yet. A leading slash is kept so absolute paths stay
     * absolute, and the returned string ends with a slash.
     */
    private static String mkDirs(String path) {
        String[] relativePath = path.split("[/]|\\\\");
        StringBuffer currentPath = new StringBuffer(path.startsWith("/") ? "/" : "");
        for (int i = 0; i < relativePath.length; i++) {
            if (!relativePath[i].equals("")) {
                currentPath.append(relativePath[i] + "/");
                File file = new File(currentPath.toString());
                if (!file.exists()) {
                    // mkdir creates only one level, which is enough here because the loop already
                    // made the parent on the previous pass.
                    file.mkdir();
                }
            }
        }
        return currentPath.toString();
    }


}
