/*
 * Checks the event mapping database built from the app's assets. The asset folder eventMapping is
 * copied to external storage, EventMapping.xml is parsed, and EventMappingDBManager creates and
 * fills the database; the tests then look up names, icons and group lists by event type id. The
 * second test checks that the same version loaded again reports no update, and that the data is
 * still there after the connections are closed and the manager is fetched again. Connections are
 * closed before and after each test.
 */
package tw.com.quarotor.notifyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Hashtable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tw.com.quarotor.module.notify.bean.EventMappingXMLBean;
import tw.com.quarotor.module.notify.database.EventMappingDBManager;
import tw.com.quarotor.module.notify.util.FileUtil;
import tw.com.quarotor.module.notify.util.XmlUtil;

/** The event mapping that LoginActivity copies from the assets on first run and loads into GeoEventMapping.db. */
@RunWith(RobolectricTestRunner.class)
public class EventMappingTest {

    /**
     * Robolectric's application context; its external files folder receives the copied assets and
     * holds the database.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** The managers are process-wide singletons: drop one another test left on its own files. */
    @Before
    @After
    public void close() {
        // Uses the same arguments as the tests, so it reaches the shared manager. Running before
        // each test as well drops a connection left by a test in another class.
        EventMappingDBManager.getInstance(context, context.getExternalFilesDir(null)).closeDbConnections();
    }

    /** LoginActivity's first-run steps: copy asset eventMapping/, parse the XML, fill the database. */
    private EventMappingDBManager loadFromAssets() {
        File folder = context.getExternalFilesDir("eventMapping");
        // Copies into the external "eventMapping" folder, which is where the XML is read from on
        // the next line.
        FileUtil.copyFilesFromAssetFolder(context, "eventMapping", folder);
        EventMappingXMLBean bean = XmlUtil.getEventMappingFromXml(new File(folder, "EventMapping.xml"));
        EventMappingDBManager manager = EventMappingDBManager.getInstance(context, context.getExternalFilesDir(null));
        manager.checkEventMappingDBExists();
        // A first load must report an update; the second test expects false for the same XML.
        assertTrue(manager.isUpdateEventMappingDB(bean));
        return manager;
    }

    @Test
    public void mappingFromAssetsIsLookedUpByTypeAndByGroup() {
        EventMappingDBManager manager = loadFromAssets();

        Hashtable<Integer, String> types = manager.getEventTypeEnLanguage();
        assertEquals("Face Event", types.get(20));
        assertEquals("PVD Alert", types.get(21));
        // The icon table holds a file path, and that file must exist after the asset copy.
        String icon = manager.getEventTypeIconHashTable().get(20);
        assertTrue(icon, new File(icon).isFile());

        assertEquals("Face Recognized", manager.getEventTypeTwoEnTcJpLanguage().get(109));
        // The RPB group must include ids 1, 109 and 110 but not 5000, which is not in it.
        assertTrue(manager.getEventTypeTwoRpb().containsAll(Arrays.asList(1, 109, 110)));
        assertFalse(manager.getEventTypeTwoRpb().contains(5000));
        assertEquals(Arrays.asList(5100), manager.getEventTypeTwoPos());
        assertEquals(Arrays.asList(5050), manager.getEventTypeTwoCounter());
        assertEquals("People Counting", manager.getEventTypeTwoEnLanguage().get(5050));
        // The stored version is the one taken from the parsed XML.
        assertEquals("1.0", manager.getEventMappingDBVersion());
    }

    @Test
    public void sameVersionAgainKeepsTheDatabaseAndItSurvivesReopening() {
        EventMappingDBManager manager = loadFromAssets();
        int types = manager.getEventTypeEnLanguage().size();
        File xml = new File(context.getExternalFilesDir("eventMapping"), "EventMapping.xml");
        // Parsing the same file again yields the same version, so no update is reported.
        assertFalse(manager.isUpdateEventMappingDB(XmlUtil.getEventMappingFromXml(xml)));
        manager.closeDbConnections();

        // The lookups below run after the connections were closed, so they check data that was
        // kept, not just data held from the first load.
        EventMappingDBManager reopened = EventMappingDBManager.getInstance(context, context.getExternalFilesDir(null));
        assertEquals(types, reopened.getEventTypeEnLanguage().size());
        assertEquals(Arrays.asList(5100), reopened.getEventTypeTwoPos());
    }
}
