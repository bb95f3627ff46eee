/*
 * Keeps a local SQLite copy of event-mapping data and serves lookup tables built from cached
 * in-memory lists. The data covers event types with icon paths and per-language labels, event IDs
 * with a numeric category, and a version row. A single instance, created by getInstance, builds a
 * greenDAO DevOpenHelper on a database file inside the given app folder and loads the three tables
 * into static lists. isUpdateEventMappingDB compares a parsed XML version with the stored one;
 * when the XML is newer it wipes and refills the tables, and when the store is empty it fills
 * them. Each read or write opens a fresh DaoMaster and DaoSession and clears the session
 * afterwards, and the getters reload a cached list from the database when it is empty.
 */
package tw.com.quarotor.module.notify.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import androidx.annotation.NonNull;

import de.greenrobot.dao.async.AsyncOperation;
import de.greenrobot.dao.async.AsyncOperationListener;
import de.greenrobot.dao.async.AsyncSession;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import tw.com.quarotor.module.notify.bean.EventMappingXMLBean;
import tw.com.quarotor.module.notify.bean.EventMappingXMLEIdDescriptionBean;
import tw.com.quarotor.module.notify.bean.EventMappingXMLETypeDescriptionBean;
import tw.com.quarotor.module.notify.eventmappingdao.DaoMaster;
import tw.com.quarotor.module.notify.eventmappingdao.DaoSession;
import tw.com.quarotor.module.notify.eventmappingdao.EventType;
import tw.com.quarotor.module.notify.eventmappingdao.EventType2;
import tw.com.quarotor.module.notify.eventmappingdao.EventTypeVersion;

/**
 * Registered as the listener of every async session opened in openReadableDb and openWritableDb,
 * so finished async operations, such as the deletes in dropDatabase, are appended to
 * completedOperations.
 */
public class EventMappingDBManager implements AsyncOperationListener {
    private static final String TAG = EventMappingDBManager.class.getCanonicalName();

    /**
     * Compared with Locale.getDefault().getDisplayName() after trimming, so it matches only when
     * the default locale's display name, rendered in that same locale, is exactly this Traditional
     * Chinese (Taiwan) string.
     */
    private static final String TC_LANGUAGE = "中文 (台灣)";
    /**
     * Same exact-string match for the Japanese (Japan) display name; any other locale falls
     * through to the English column.
     */
    private static final String JPN_LANGUAGE = "日本語 (日本)";

    /**
     * Subfolder of the app folder in which icon files named "<e_type>.png" are resolved; it is
     * public so other code can build the same folder.
     */
    public static final String SDCARD_DIR_EVENT_MAPPING_ROOT = "eventMapping";

    /**
     * Shared instance; closeDbConnections sets it back to null, so the next getInstance builds a
     * new manager and reloads everything.
     */
    private static EventMappingDBManager eventMappingDBManager;

    /**
     * Static and assigned in the constructor; initDatabase and checkEventMappingDBExists depend on
     * it being set.
     */
    private static File dbFile;//connect to EventMapping DB file

    /**
     * Cached version rows; only the first element's version string is ever read as the stored
     * version.
     */
    private static List<EventTypeVersion> eventTypeVersionList;

    /**
     * Cached event-type rows; null if the last load threw.
     */
    private static List<EventType> eventTypeList;

    /**
     * Cached event-ID rows, whose rpb value (1, 2 or 3) is used to split them into separate lists.
     */
    private static List<EventType2> eventTypeTwoList;

    /**
     * Folder used to build the absolute icon path stored in each EventType row.
     */
    private static File iconFolder;

    private DaoMaster daoMaster;

    /**
     * Owns the SQLite connection that every open call asks for; it is null after
     * closeDbConnections.
     */
    private DaoMaster.DevOpenHelper helper;

    /**
     * Replaced on every openReadableDb or openWritableDb call, so it holds the most recently
     * opened handle.
     */
    private SQLiteDatabase database;

    /**
     * Recreated on each open, and cleared after each query or insert so entities are not kept in
     * its identity scope.
     */
    private DaoSession daoSession;

    /**
     * Started from the current daoSession on each open; dropDatabase queues its deletes on it.
     */
    private AsyncSession asyncSession;

    /**
     * CopyOnWriteArrayList so the listener callback can append without holding the manager's lock.
     */
    private List<AsyncOperation> completedOperations;

    private Context context;

    /**
     * Returns the singleton instance, must have application context.
     */
    public synchronized static EventMappingDBManager getInstance(Context context, @NonNull File appFolder) {
        // The method is already synchronized, so the inner lock only repeats that guard. Only the
        // first call's context and appFolder are used; later arguments are ignored.
        if (eventMappingDBManager == null) {
            synchronized (EventMappingDBManager.class) {
                if (eventMappingDBManager == null) {
                    eventMappingDBManager = new EventMappingDBManager(context, appFolder);
                }
            }
        }
        return eventMappingDBManager;
    }

    /**
     * The static paths must be assigned before initDatabase, because initDatabase throws when
     * either is null.
     */
    private EventMappingDBManager(Context context, @NonNull File appFolder) {
        this.context = context;
        dbFile = new File(appFolder, "GeoEventMapping.db");
        iconFolder = new File(appFolder, SDCARD_DIR_EVENT_MAPPING_ROOT);

        initDatabase();

        completedOperations = new CopyOnWriteArrayList<>();
    }

    /**
     * Rebuilds the helper and reloads the caches when the file has been removed. Opening through
     * the helper creates a new file, but rows appear only after isUpdateEventMappingDB inserts
     * them.
     */
    public void checkEventMappingDBExists() {
        if (!dbFile.exists()) {
            initDatabase();
        }
    }

    @Override
    public void onAsyncOperationCompleted(AsyncOperation asyncOperation) {
        completedOperations.add(asyncOperation);
    }

    /**
     * Create the EventMapping DB helper and load the cached data from DB
     */
    private boolean initDatabase() {

        // Throws an unchecked exception with no message if the constructor has not set the paths.
        if (dbFile == null || iconFolder == null) {
            throw new RuntimeException();
        }

        // The helper receives the folder and the file name separately; no connection is opened
        // until the first read or write below.
        helper = new DaoMaster.DevOpenHelper(context, dbFile.getParent(),
                dbFile.getName(), null);


        /* Get data from DB(eventMapping) */
        eventTypeList = getDBEventTypeList();
        // Each load opens its own readable session. A load that throws leaves its list null rather
        // than empty.
        eventTypeTwoList = getDBEventTypeTwoList();

        /* Get version from DB(eventMapping) */
        eventTypeVersionList = getDBVersionList();

        // The result is the constant false, and neither caller in this class uses it.
        return false;
    }

    /**
     * Check Event Mapping(Version of elements in xml file)
     * Get version from xml and DB. If version of xml is newer than version of DB, or DB has no data, say "yes".
     */
    public synchronized boolean isUpdateEventMappingDB(EventMappingXMLBean xmlBean) {
        // Returns true whenever rows were written from the XML, either as a replacement or as a
        // first fill.
        boolean isUpdateXml = false;

        // Re-reads the version from the database instead of trusting the cache, so the comparison
        // reflects what is actually stored.
        eventTypeVersionList = getDBVersionList();
        if (eventTypeVersionList != null && eventTypeVersionList.size() != 0) {
            Log.d(TAG, "isUpdateEventMappingDB EventTypeVersion version: " + eventTypeVersionList.get(0).getEventtype_version());
            // Both strings are parsed as doubles. For example, XML "1.10" against stored "1.9"
            // compares 1.1 with 1.9, so no update happens. A non-numeric string throws
            // NumberFormatException and a null one throws NullPointerException, out of this
            // method.
            if (Double.valueOf(xmlBean.getVersion()) > Double.valueOf(eventTypeVersionList.get(0).getEventtype_version())) {
                Log.d(TAG, "Update event mapping DB...");
                /* Drop data of eventMapping table*/
                dropDatabase();
                try {
                    // Pauses for one second between the wipe and the inserts. If interrupted, the
                    // stack trace is printed and the insert still runs.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Writes the version row and both lists, and replaces the cached lists with the
                // newly built ones.
                updateEventMappingFunc(xmlBean);//Update xml to DB(eventMapping) database
                isUpdateXml = true;
            } else {
                // An equal or older XML version keeps the stored rows unchanged.
                isUpdateXml = false;
            }
        } else {
            // Reached when the version query returned no rows or threw (null), so the inserts run
            // without a wipe.
            Log.d(TAG, "Now db(eventMapping) is not data, begin insert data...");
            updateEventMappingFunc(xmlBean);
            isUpdateXml = true;
        }

        return isUpdateXml;
    }


    /**
     * Return hashtable of eventTypeIcon
     */
    public synchronized Hashtable<Integer, String> getEventTypeIconHashTable() {
        // Maps event-type id to absolute icon path. Hashtable rejects null keys and values, so a
        // row with a null id or icon throws NullPointerException.
        Hashtable<Integer, String> eventTypeIconHashTable = new Hashtable<>();

        // A non-empty cache is used as is; an empty one triggers one reload from the database. A
        // null cache throws here.
        if (eventTypeList.size() != 0) {
            for (int i = 0; i < eventTypeList.size(); i++) {
                // If two rows share an id, the later row's value replaces the earlier one.
                eventTypeIconHashTable.put(eventTypeList.get(i).getEventtype_id(), eventTypeList.get(i).getEventtype_icon());
            }
            Log.d(TAG, "Hashtable eventMapping Icon size: " + eventTypeIconHashTable.size());
        } else {//Reload eventTypeList from db
            // The reloaded list also replaces the cache, so later calls reuse it.
            eventTypeList = getDBEventTypeList();
            if (eventTypeList.size() != 0) {
                for (int i = 0; i < eventTypeList.size(); i++) {
                    eventTypeIconHashTable.put(eventTypeList.get(i).getEventtype_id(), eventTypeList.get(i).getEventtype_icon());
                }
            }
            Log.d(TAG, "Reload db after hashtable eventMapping Icon size: " + eventTypeIconHashTable.size());
        }

        return eventTypeIconHashTable;
    }


    /**
     * Same cache-then-reload pattern as the icon table, but maps id to the English label; a null
     * English label throws NullPointerException from Hashtable.
     */
    public synchronized Hashtable<Integer, String> getEventTypeEnLanguage() {
        Hashtable<Integer, String> eventTypeEnLanguageHashTable = new Hashtable<>();

        if (eventTypeList.size() != 0) {
            for (int i = 0; i < eventTypeList.size(); i++) {
                eventTypeEnLanguageHashTable.put(eventTypeList.get(i).getEventtype_id(), eventTypeList.get(i).getEn_language());
            }
            Log.d(TAG, "Hashtable eventMapping en language size: " + eventTypeEnLanguageHashTable.size());
        } else {
            eventTypeList = getDBEventTypeList();

            if (eventTypeList.size() != 0) {
                for (int i = 0; i < eventTypeList.size(); i++) {
                    eventTypeEnLanguageHashTable.put(eventTypeList.get(i).getEventtype_id(), eventTypeList.get(i).getEn_language());
                }
            }
            Log.d(TAG, "Reload db after hashtable eventMapping en language size: " + eventTypeEnLanguageHashTable.size());
        }
        return eventTypeEnLanguageHashTable;
    }


    /**
     * Returns the first version row's string, or null when the table has no rows even after a
     * reload.
     */
    public synchronized String getEventMappingDBVersion() {
        String version = null;

        if (eventTypeVersionList.size() != 0) {
            version = eventTypeVersionList.get(0).getEventtype_version();
        } else {
            // The refreshed list replaces the cache. If the reload threw, it is null and the size
            // check below throws.
            eventTypeVersionList = getDBVersionList();

            if (eventTypeVersionList.size() != 0) {
                version = eventTypeVersionList.get(0).getEventtype_version();
            }
        }

        Log.d(TAG, "DB version: " + version);

        return version;
    }


    /**
     * Maps event-ID id to its English label, reloading the cache from the database once when it is
     * empty.
     */
    public synchronized Hashtable<Integer, String> getEventTypeTwoEnLanguage() {
        Hashtable<Integer, String> eventTypeTwoEnLanguageHashTable = new Hashtable<>();

        if (eventTypeTwoList.size() != 0) {
            for (int i = 0; i < eventTypeTwoList.size(); i++) {
                eventTypeTwoEnLanguageHashTable.put(eventTypeTwoList.get(i).getEventtype_id(), eventTypeTwoList.get(i).getEn_language());
            }
            Log.d(TAG, "Hashtable eventMapping two en language size: " + eventTypeTwoEnLanguageHashTable.size());
        } else {
            eventTypeTwoList = getDBEventTypeTwoList();
            if (eventTypeTwoList.size() != 0) {
                for (int i = 0; i < eventTypeTwoList.size(); i++) {
                    eventTypeTwoEnLanguageHashTable.put(eventTypeTwoList.get(i).getEventtype_id(), eventTypeTwoList.get(i).getEn_language());
                }
            }
            Log.d(TAG, "Reload db after hashtable eventMapping two en language size: " + eventTypeTwoEnLanguageHashTable.size());
        }
        return eventTypeTwoEnLanguageHashTable;
    }


    /* Return Two En, Tc, Jp Language of EventType Two */
    public synchronized Hashtable<Integer, String> getEventTypeTwoEnTcJpLanguage() {
        // Builds id-to-label using the device language. For a Traditional Chinese (Taiwan) default
        // locale, the TC label is used, or EN when TC is null. Japanese works the same way with
        // JP. Every other locale gets EN.
        Hashtable<Integer, String> eventTypeTwoEnTcJpLanguageHashTable = new Hashtable<>();

        if (eventTypeTwoList.size() != 0) {
            for (int i = 0; i < eventTypeTwoList.size(); i++) {
                // The locale is read on every iteration, so a change of default locale mid-loop
                // would switch columns for the remaining rows.
                if (Locale.getDefault().getDisplayName().trim().equals(TC_LANGUAGE)) {
                    if (eventTypeTwoList.get(i).getTc_language() != null) {//Have TC language first
                        eventTypeTwoEnTcJpLanguageHashTable.put(eventTypeTwoList.get(i).getEventtype_id(), eventTypeTwoList.get(i).getTc_language());
                    } else {//TC language is null, then have EN language
                        eventTypeTwoEnTcJpLanguageHashTable.put(eventTypeTwoList.get(i).getEventtype_id(), eventTypeTwoList.get(i).getEn_language());
                    }
                } else if (Locale.getDefault().getDisplayName().trim().equals(JPN_LANGUAGE)) {
                    if (eventTypeTwoList.get(i).getJp_language() != null) {//Have JP language first
                        eventTypeTwoEnTcJpLanguageHashTable.put(eventTypeTwoList.get(i).getEventtype_id(), eventTypeTwoList.get(i).getJp_language());
                    } else {//JP language is null, then have EN language
                        eventTypeTwoEnTcJpLanguageHashTable.put(eventTypeTwoList.get(i).getEventtype_id(), eventTypeTwoList.get(i).getEn_language());
                    }
                } else {
                    eventTypeTwoEnTcJpLanguageHashTable.put(eventTypeTwoList.get(i).getEventtype_id(), eventTypeTwoList.get(i).getEn_language());
                }
            }
            Log.d(TAG, "Hashtable eventMapping two en tc jp Language size: " + eventTypeTwoEnTcJpLanguageHashTable.size());
        } else {
            eventTypeTwoList = getDBEventTypeTwoList();

            // This branch checks for null rather than size, so a reload that threw returns an
            // empty table, and the log line is skipped in that case.
            if (null != eventTypeTwoList) {
                for (int i = 0; i < eventTypeTwoList.size(); i++) {
                    if (Locale.getDefault().getDisplayName().trim().equals(TC_LANGUAGE)) {
                        if (eventTypeTwoList.get(i).getTc_language() != null) {//Have TC language first
                            eventTypeTwoEnTcJpLanguageHashTable.put(eventTypeTwoList.get(i).getEventtype_id(), eventTypeTwoList.get(i).getTc_language());
                        } else {//TC language is null, then have EN language
                            eventTypeTwoEnTcJpLanguageHashTable.put(eventTypeTwoList.get(i).getEventtype_id(), eventTypeTwoList.get(i).getEn_language());
                        }
                    } else if (Locale.getDefault().getDisplayName().trim().equals(JPN_LANGUAGE)) {
                        if (eventTypeTwoList.get(i).getJp_language() != null) {//Have JP language first
                            eventTypeTwoEnTcJpLanguageHashTable.put(eventTypeTwoList.get(i).getEventtype_id(), eventTypeTwoList.get(i).getJp_language());
                        } else {//JP language is null, then have EN language
                            eventTypeTwoEnTcJpLanguageHashTable.put(eventTypeTwoList.get(i).getEventtype_id(), eventTypeTwoList.get(i).getEn_language());
                        }
                    } else {
                        eventTypeTwoEnTcJpLanguageHashTable.put(eventTypeTwoList.get(i).getEventtype_id(), eventTypeTwoList.get(i).getEn_language());
                    }
                }
                Log.d(TAG, "Reload db after hashtable eventMapping two en tc jp Language size: " + eventTypeTwoEnTcJpLanguageHashTable.size());
            }
        }

        return eventTypeTwoEnTcJpLanguageHashTable;
    }

    /* Return RPB's One of EventType Two */
    public synchronized ArrayList<Integer> getEventTypeTwoRpb() {
        // Collects the ids of event-ID rows whose rpb equals 1. A null rpb throws
        // NullPointerException on equals.
        ArrayList<Integer> eventTypeTwoRpbList = new ArrayList<>();

        if (eventTypeTwoList.size() != 0) {
            for (int i = 0; i < eventTypeTwoList.size(); i++) {
                // equals compares against a boxed Integer, so the match depends on the stored
                // value being an Integer equal to 1.
                if (eventTypeTwoList.get(i).getEventtype_rpb().equals(1))
                    eventTypeTwoRpbList.add(eventTypeTwoList.get(i).getEventtype_id());
            }
            Log.d(TAG, "ArrayList eventMapping two rpb size: " + eventTypeTwoRpbList.size());
        } else {
            eventTypeTwoList = getDBEventTypeTwoList();
            if (eventTypeTwoList.size() != 0) {
                for (int i = 0; i < eventTypeTwoList.size(); i++) {
                    if (eventTypeTwoList.get(i).getEventtype_rpb().equals(1))
                        eventTypeTwoRpbList.add(eventTypeTwoList.get(i).getEventtype_id());
                }
            }
            Log.d(TAG, "Reload db after ArrayList eventMapping rpb size: " + eventTypeTwoRpbList.size());
        }
        return eventTypeTwoRpbList;
    }

    /* Return Position's Two of EventType Two */
    public synchronized ArrayList<Integer> getEventTypeTwoPos() {
        // Same selection as getEventTypeTwoRpb, but for rows whose rpb equals 2.
        ArrayList<Integer> eventTypeTwoPosList = new ArrayList<>();

        if (eventTypeTwoList.size() != 0) {
            for (int i = 0; i < eventTypeTwoList.size(); i++) {
                if (eventTypeTwoList.get(i).getEventtype_rpb().equals(2))
                    eventTypeTwoPosList.add(eventTypeTwoList.get(i).getEventtype_id());
            }
            Log.d(TAG, "ArrayList eventMapping two pos size: " + eventTypeTwoPosList.size());
        } else {
            eventTypeTwoList = getDBEventTypeTwoList();
            if (eventTypeTwoList.size() != 0) {
                for (int i = 0; i < eventTypeTwoList.size(); i++) {
                    if (eventTypeTwoList.get(i).getEventtype_rpb().equals(2))
                        eventTypeTwoPosList.add(eventTypeTwoList.get(i).getEventtype_id());
                }
            }
            Log.d(TAG, "Reload db after ArrayList eventMapping pos size: " + eventTypeTwoPosList.size());
        }
        return eventTypeTwoPosList;
    }

    /* Return Counters's Three of EventType Two */
    public synchronized ArrayList<Integer> getEventTypeTwoCounter() {
        // Same selection again, for rows whose rpb equals 3; rows with any other rpb value appear
        // in none of the three lists.
        ArrayList<Integer> eventTypeTwoCounterList = new ArrayList<>();

        if (eventTypeTwoList.size() != 0) {
            for (int i = 0; i < eventTypeTwoList.size(); i++) {
                if (eventTypeTwoList.get(i).getEventtype_rpb().equals(3))
                    eventTypeTwoCounterList.add(eventTypeTwoList.get(i).getEventtype_id());
            }
            Log.d(TAG, "ArrayList eventMapping two counter size: " + eventTypeTwoCounterList.size());
        } else {
            eventTypeTwoList = getDBEventTypeTwoList();
            if (eventTypeTwoList.size() != 0) {
                for (int i = 0; i < eventTypeTwoList.size(); i++) {
                    if (eventTypeTwoList.get(i).getEventtype_rpb().equals(3))
                        eventTypeTwoCounterList.add(eventTypeTwoList.get(i).getEventtype_id());
                }
            }
            Log.d(TAG, "Reload db after ArrayList eventMapping counter size: " + eventTypeTwoCounterList.size());
        }
        return eventTypeTwoCounterList;
    }


    /**
     * Tears down in order: session, then database handle, then helper, then the shared instance.
     * The static caches and paths are left as they are; the next getInstance reassigns them.
     */
    public void closeDbConnections() {
        if (daoSession != null) {
            daoSession.clear();
            daoSession = null;
        }

        // The open check avoids closing a handle that is already closed.
        if (database != null && database.isOpen()) {
            database.close();
        }

        if (helper != null) {
            helper.close();
            helper = null;
        }

        // Clearing the shared reference forces getInstance to construct a fresh manager with a new
        // helper.
        if (eventMappingDBManager != null) {
            eventMappingDBManager = null;
        }
    }

    /* Function to Update XML content to DataBase */
    private void updateEventMappingFunc(EventMappingXMLBean xmlBean) {
        // The version row is written before the data rows, from the XML's version string with id
        // 1.
        insertDBVersion(createEventTypeVersion(xmlBean)); //Insert DB Version to DB(eventMapping)

        //Insert EventType List
        eventTypeList = createEventType(xmlBean);
        // The built list becomes the cache directly, without re-reading the database afterwards.
        insertEventTypeList(eventTypeList);
        Log.d(TAG, "EventTypeList size: " + eventTypeList.size());

        //Insert EventType Two List
        eventTypeTwoList = createEventTypeTwo(xmlBean);
        insertEventTypeTwoList(eventTypeTwoList);
        Log.d(TAG, "EventTypeTwoList size: " + eventTypeTwoList.size());
    }

    /**
     * insert EventTypeList to DB
     */
    private List<EventType> insertEventTypeList(List<EventType> list) {
        // insertInTx writes the whole list in one transaction. Exceptions are printed and
        // swallowed, and the input list is returned either way.
        if (null != list) {
            try {
                Log.d(TAG, "insertEventTypeList...");
                openWritableDb();
                daoSession.getEventTypeDao().insertInTx(list);
                daoSession.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * insert EventTypeTwoList to DB
     */
    private List<EventType2> insertEventTypeTwoList(List<EventType2> list) {
        // Same single-transaction insert for event-ID rows; a null list is skipped and returned as
        // null.
        if (null != list) {
            try {
                Log.d(TAG, "insertEventTypeTwoList...");
                openWritableDb();
                daoSession.getEventType2Dao().insertInTx(list);
                daoSession.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }


    /**
     * Query eventTypeList from DB
     */
    private ArrayList<EventType> getDBEventTypeList() {
        // Returns a new ArrayList copy of all rows, or null when opening the database or querying
        // throws.
        ArrayList<EventType> list = null;
        List<EventType> eventTypeList = null;
        try {
            openReadableDb();
            eventTypeList = daoSession.getEventTypeDao().loadAll();
            daoSession.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null != eventTypeList) {
            list = new ArrayList<>(eventTypeList);
        }

        return list;
    }


    /**
     * Query eventTypeTwoList from DB
     */
    private ArrayList<EventType2> getDBEventTypeTwoList() {
        // Same load-and-copy as getDBEventTypeList, for the event-ID table.
        ArrayList<EventType2> list = null;
        List<EventType2> eventType2List = null;
        try {
            openReadableDb();
            eventType2List = daoSession.getEventType2Dao().loadAll();
            daoSession.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null != eventType2List) {
            list = new ArrayList<>(eventType2List);
        }

        return list;
    }

    /**
     * Query eventTypeVersionList from DB
     */
    private ArrayList<EventTypeVersion> getDBVersionList() {
        // Same load-and-copy for the version table; an empty table gives an empty list, and a
        // failure gives null.
        ArrayList<EventTypeVersion> list = null;
        List<EventTypeVersion> eventTypeVersionList = null;
        try {
            openReadableDb();
            eventTypeVersionList = daoSession.getEventTypeVersionDao().loadAll();
            daoSession.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null != eventTypeVersionList) {
            list = new ArrayList<>(eventTypeVersionList);
        }

        return list;
    }

    /**
     * insert EventTypeVersion to DB
     */
    private EventTypeVersion insertDBVersion(EventTypeVersion version) {

        // Inserts a single row. A failure is printed and the input is still returned, so the
        // caller cannot tell whether it was stored.
        if (null != version) {
            try {
                openWritableDb();
                daoSession.getEventTypeVersionDao().insert(version);
                daoSession.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return version;
    }


    /**
     * Create EventType Object (Save element of eType of EventType)
     */
    private List<EventType> createEventType(EventMappingXMLBean xmlBean) {
        // Builds one EventType per enabled eType entry, in XML order. Each row copies the language
        // columns and an icon path. For example, e_type 12 gives "<iconFolder>/12.png" as an
        // absolute path.
        List<EventType> eventTypeList = new ArrayList<EventType>();
        EventType eventTypeInstance = null;

        for (int i = 0; i < xmlBean.getETypeEnable().size(); i++) {
            EventMappingXMLETypeDescriptionBean eventTypeObject = xmlBean.getETypeEnable().get(i);

            String iconName;
            try {
                // If building the name throws, the fallback uses the bare e_type text without the
                // .png suffix.
                iconName = eventTypeObject.getE_type() + ".png";
            } catch (Exception e) {
                iconName = "" + eventTypeObject.getE_type();
            }

            // Combine absolute path name of e_type icon
            File icon = new File(iconFolder, iconName);
            // The path is stored as an absolute string; the file itself is not checked for
            // existence.
            String iconPath = icon.getAbsolutePath();

            eventTypeInstance = new EventType();
            eventTypeInstance.setEventtype_id(eventTypeObject.getE_type());
            eventTypeInstance.setEn_language(eventTypeObject.getEN());
            eventTypeInstance.setTc_language(eventTypeObject.getTC());
            eventTypeInstance.setJp_language(eventTypeObject.getJP());
            eventTypeInstance.setSc_language(eventTypeObject.getSC());
            eventTypeInstance.setFra_language(eventTypeObject.getFRA());
            eventTypeInstance.setGem_language(eventTypeObject.getGEM());
            eventTypeInstance.setPol_language(eventTypeObject.getPOL());
            eventTypeInstance.setPtu_language(eventTypeObject.getPTU());
            eventTypeInstance.setSpn_language(eventTypeObject.getSPN());
            eventTypeInstance.setRus_language(eventTypeObject.getRUS());
            eventTypeInstance.setArb_language(eventTypeObject.getARB());
            eventTypeInstance.setHeb_language(eventTypeObject.getHEB());
            eventTypeInstance.setHun_language(eventTypeObject.getHUN());
            eventTypeInstance.setIta_language(eventTypeObject.getITA());
            eventTypeInstance.setCzh_language(eventTypeObject.getCZH());
            eventTypeInstance.setDan_language(eventTypeObject.getDAN());
            eventTypeInstance.setTai_language(eventTypeObject.getTAI());
            eventTypeInstance.setNld_language(eventTypeObject.getNLD());
            eventTypeInstance.setSrl_language(eventTypeObject.getSRL());
            eventTypeInstance.setPrs_language(eventTypeObject.getPRS());
            eventTypeInstance.setEventtype_icon(iconPath);

            eventTypeList.add(eventTypeInstance);
        }
        return eventTypeList;
    }

    /**
     * Create EventTypeTwo Object (Save element of eID of EventType)
     */
    private List<EventType2> createEventTypeTwo(EventMappingXMLBean xmlBean) {
        List<EventType2> eventType2List = new ArrayList<EventType2>();
        EventType2 eventType2Instance = null;

        // Builds one EventType2 per enabled eID entry. isSupportType becomes the rpb value that
        // getEventTypeTwoRpb, getEventTypeTwoPos and getEventTypeTwoCounter filter on.
        for (int i = 0; i < xmlBean.getEIdEnable().size(); i++) {
            EventMappingXMLEIdDescriptionBean eventType2Object = xmlBean.getEIdEnable().get(i);

            eventType2Instance = new EventType2();
            eventType2Instance.setEventtype_id(eventType2Object.getE_Id());
            eventType2Instance.setEventtype_rpb(eventType2Object.isSupportType());
            eventType2Instance.setEn_language(eventType2Object.getEN());
            eventType2Instance.setTc_language(eventType2Object.getTC());
            eventType2Instance.setJp_language(eventType2Object.getJP());
            eventType2Instance.setSc_language(eventType2Object.getSC());
            eventType2Instance.setFra_language(eventType2Object.getFRA());
            eventType2Instance.setGem_language(eventType2Object.getGEM());
            eventType2Instance.setPol_language(eventType2Object.getPOL());
            eventType2Instance.setPtu_language(eventType2Object.getPTU());
            eventType2Instance.setSpn_language(eventType2Object.getSPN());
            eventType2Instance.setRus_language(eventType2Object.getRUS());
            eventType2Instance.setArb_language(eventType2Object.getARB());
            eventType2Instance.setHeb_language(eventType2Object.getHEB());
            eventType2Instance.setHun_language(eventType2Object.getHUN());
            eventType2Instance.setIta_language(eventType2Object.getITA());
            eventType2Instance.setCzh_language(eventType2Object.getCZH());
            eventType2Instance.setDan_language(eventType2Object.getDAN());
            eventType2Instance.setTai_language(eventType2Object.getTAI());
            eventType2Instance.setNld_language(eventType2Object.getNLD());
            eventType2Instance.setSrl_language(eventType2Object.getSRL());
            eventType2Instance.setPrs_language(eventType2Object.getPRS());

            eventType2List.add(eventType2Instance);
        }
        return eventType2List;
    }

    /**
     * Create EventTypeVersion Object
     */
    private EventTypeVersion createEventTypeVersion(EventMappingXMLBean xmlBean) {
        EventTypeVersion eventTypeVersion = new EventTypeVersion();
        // Every version row is given id 1, and it holds the XML's version string as is.
        eventTypeVersion.setEventtype_id(1);
        eventTypeVersion.setEventtype_version(xmlBean.getVersion());

        return eventTypeVersion;
    }


    /**
     * Drop database
     */
    private void dropDatabase() {
        // Drops all tables, recreates the schema, then clears the three entity tables through the
        // async session. Any exception is printed, and the caller goes on to insert anyway.
        try {
            openWritableDb();
            DaoMaster.dropAllTables(database, true);
            // Recreating the tables right after the drop ensures the following inserts have a
            // schema to write into.
            helper.onCreate(database);
            // These deletes run asynchronously. The method waits for them to finish before returning.
            asyncSession.deleteAll(EventType.class);
            asyncSession.deleteAll(EventType2.class);
            asyncSession.deleteAll(EventTypeVersion.class);
            asyncSession.waitForCompletion();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getReadableDatabase may create or upgrade the file on first open. The new DaoMaster, session
     * and async session replace the previous ones, and this manager is registered as their
     * listener.
     */
    private void openReadableDb() throws SQLiteException {
        database = helper.getReadableDatabase();
        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
        asyncSession = daoSession.startAsyncSession();
        asyncSession.setListener(this);
    }

    /**
     * Same as openReadableDb but asks the helper for a writable connection. Inserts and the drop
     * use it.
     */
    private void openWritableDb() throws SQLiteException {
        database = helper.getWritableDatabase();
        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
        asyncSession = daoSession.startAsyncSession();
        asyncSession.setListener(this);
    }
}
