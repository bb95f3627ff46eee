/*
 * Fills the account database the way login and the service do: one account, a two-host list, and a
 * full status reply for host H1. It then closes the connections and reads everything back through
 * the query helpers. loginWithTwoHosts is the shared setup. The first test checks that fields
 * round-trip, including the encrypted password and the per-host device lists. The second replaces
 * the host list with only H2 and checks that H1's device rows go with it while the account stays.
 */
package tw.com.quarotor.notifyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tw.com.quarotor.android.bean.CloudVsmDeviceInfoBean;
import tw.com.quarotor.android.bean.CloudVsmHostStatusInfoBean.CloudVsmHostStatusInfo;
import tw.com.quarotor.notifyapp.bean.VsmServerHostBean;
import tw.com.quarotor.notifyapp.common.DataBaseManagement;
import tw.com.quarotor.notifyapp.common.GeoVSMDeviceManage;
import tw.com.quarotor.notifyapp.common.NotifyDaoDataCenter;
import tw.com.quarotor.notifyapp.common.NotifyDaoManager;
import tw.com.quarotor.notifyapp.geonotifdao.Account;
import tw.com.quarotor.notifyapp.utils.DeleteNotifyDaoUtil;
import tw.com.quarotor.notifyapp.utils.EncryptionUtil;
import tw.com.quarotor.notifyapp.utils.InsertNotifyDaoUtil;
import tw.com.quarotor.notifyapp.utils.NotifyDaoDataComparisonUtil;
import tw.com.quarotor.notifyapp.utils.QueryNotifyDaoUtil;
import tw.com.quarotor.notifyapp.utils.UpdateNotifyDaoUtil;

/**
 * The account database as the app fills it: the account row at login (LoginActivity), the host list
 * and the host status reply (NotifyAppService through DataBaseManagement), read back after reopening.
 */
@RunWith(RobolectricTestRunner.class)
public class NotifyDaoTest {

    /**
     * Account key used both for the inserted account row and for the queries that read it back.
     */
    private static final String USER = "owner@example.com";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Process-wide singleton, fetched once per test instance and reused by setup and assertions.
     */
    private final DataBaseManagement db = DataBaseManagement.getInstance();

    /** The managers are process-wide singletons: drop one another test left on its own files. */
    @Before
    @After
    public void close() {
        NotifyDaoManager.getInstance(context).closeDbConnections();
    }

    /**
     * Service and device ids derive from the host id, so for "H1" they are "svc-H1" and "dev-H1",
     * the same values later passed to setHostData; the type is stored as its decimal string.
     */
    private static CloudVsmDeviceInfoBean host(String id, String name, int type) {
        CloudVsmDeviceInfoBean bean = new CloudVsmDeviceInfoBean();
        bean.setHost_id(id);
        bean.setHost_name(name);
        bean.setHost_type(String.valueOf(type));
        bean.setService_id("svc-" + id);
        bean.setDevice_id("dev-" + id);
        return bean;
    }

    /**
     * Wraps one host's device list in the per-host map shape the insert call takes; copying into a
     * new ArrayList lets an Arrays.asList result fit the ArrayList value type.
     */
    private static <T> HashMap<String, ArrayList<T>> map(String hostId, List<T> list) {
        HashMap<String, ArrayList<T>> map = new HashMap<>();
        map.put(hostId, new ArrayList<>(list));
        return map;
    }

    /** Login, host list with two hosts, and the status of host H1 with one row of every kind. */
    private void loginWithTwoHosts() throws Exception {
        // Runs before the first EncryptionUtil call of the setup, which encrypts the account
        // password.
        DeviceKeyStore.install();
        // Among the positional values, "7" comes back as mobile id 7 and "auth-1" as the auth
        // server token id, both checked in the first test.
        InsertNotifyDaoUtil.getInstance().insertAccount(USER, EncryptionUtil.encrypt("secret"), "token-1", "android",
                "app_1.3.1", "0", "1600000000000", "1600000000000", "7", "auth-1", "user-1");
        // H1 is type 2 and H2 type 6; only H1 gets a status reply below, so H2 has no device rows.
        db.insertOneToDeviceDB(new ArrayList<>(Arrays.asList(host("H1", "Shop", 2), host("H2", "Office", 6))));

        // One entry of each kind (camera, storage, module, POS, CMS), each with its own name, so
        // the read-back can tell which table a value came from.
        CloudVsmHostStatusInfo.CloudVsmHostStatusCameraInfo camera = new CloudVsmHostStatusInfo.CloudVsmHostStatusCameraInfo();
        camera.setCameraIndex(1);
        camera.setCameraName("Door");
        camera.setIsConnected(true);
        camera.setMonitorEnabled(true);
        camera.setMonitorType("motion");
        camera.setRecStatus(1);
        CloudVsmHostStatusInfo.CloudVsmHostStatusStorageInfo storage = new CloudVsmHostStatusInfo.CloudVsmHostStatusStorageInfo();
        storage.setStorageIndex(0);
        storage.setStorageName("Disk A");
        storage.setRecycelEnabled(true);
        storage.setRecycleThresholdKB(5000000L);
        storage.setRecycleKeepday(30);
        CloudVsmHostStatusInfo.CloudVsmHostStatusModulesInfo module = new CloudVsmHostStatusInfo.CloudVsmHostStatusModulesInfo();
        module.setModuleIndex(1);
        module.setModuleName("IO box");
        module.setConnected(true);
        module.setMonitorEnabled(false);
        module.setToggleMode(0);
        CloudVsmHostStatusInfo.CloudVsmHostStatusPosInfo pos = new CloudVsmHostStatusInfo.CloudVsmHostStatusPosInfo();
        pos.setPosIndex(2);
        pos.setPosName("Till 2");
        pos.setMapCamIndex(1);
        pos.setIsConnected(true);
        pos.setTransStartTime(1600000000000L);
        pos.setTransAmount(12.5);
        pos.setTransCount(3);
        CloudVsmHostStatusInfo.CloudVsmHostStatusCMSDeviceInfo cms = new CloudVsmHostStatusInfo.CloudVsmHostStatusCMSDeviceInfo();
        cms.setDeviceID("C9");
        cms.setDeviceName("Lobby CMS");
        cms.setDeviceType("NVR");
        cms.setConnected(false);

        // NotifyAppService.HostListsCallbackJob: the host of the reply first, then its device lists
        NotifyDaoDataCenter.setHostData("H1", "Shop", 2, "svc-H1", "dev-H1", "Asia/Taipei", "Taipei", "", true,
                0, 175, "", "", "", "", 0);
        // updateHost takes no arguments and runs right after setHostData. That is how the H1
        // values (online, Asia/Taipei, type 2) reach the host row the first test reads back.
        UpdateNotifyDaoUtil.getInstance().updateHost();
        // All five maps are keyed by "H1", the only host with a status reply.
        db.insertAccountAllHostDeviceLists(map("H1", Arrays.asList(camera)), map("H1", Arrays.asList(storage)),
                map("H1", Arrays.asList(module)), map("H1", Arrays.asList(pos)), map("H1", Arrays.asList(cms)));
    }

    @Test
    public void accountAndItsDevicesAreReadBackAfterReopening() throws Exception {
        loginWithTwoHosts();
        // Closing here makes the queries below run on freshly opened connections, so they read
        // what was stored.
        NotifyDaoManager.getInstance(context).closeDbConnections();

        Account account = QueryNotifyDaoUtil.getInstance().queryAccount(USER);
        // The account keeps the encrypted form; decrypting it must give back "secret".
        assertEquals("secret", EncryptionUtil.decrypt(account.getPassword()));
        assertEquals("auth-1", account.getAuth_server_token_id());
        assertEquals(7, (int) account.getMobile_id());

        List<VsmServerHostBean> hosts = db.queryAllUnderHostDataListByAccount(USER);
        assertEquals(2, hosts.size());
        // The query's order is not relied on: picks whichever of the two entries has id H1.
        VsmServerHostBean shop = hosts.get(0).getHostId().equals("H1") ? hosts.get(0) : hosts.get(1);
        assertEquals("Shop", shop.getHostName());
        assertTrue(shop.getHostOnline());
        assertEquals("Asia/Taipei", shop.getHostTimeZoneIanaID());
        assertEquals(2, shop.getHostType());
        assertEquals("Door", shop.getVsmHostCameraBean().get(0).getCameraName());
        assertEquals("IO box", shop.getVsmHostModulesList().get(0).getModulesName());
        assertEquals("Till 2", shop.getVsmHostPosList().get(0).getPosName());
        assertEquals(12.5, shop.getVsmHostPosList().get(0).getPosTransAmount(), 0);
        assertEquals("Lobby CMS", shop.getVsmHostCMSList().get(0).getCmsName());
        // The storage threshold is read through the storages query by host id, and 5000000L must
        // round-trip as a Long.
        assertEquals(Long.valueOf(5000000L), QueryNotifyDaoUtil.getInstance().queryStoragesList("H1").get(0).getStorages_recycle_thresholdKB());

        // the names the statistics screens show for a POS / counter device
        assertEquals("Till 2", GeoVSMDeviceManage.findDevicePosNameDao("H1", 1));
        // The POS has index 2 but mapped camera 1, so the POS lookup above finds "Till 2" by
        // camera index 1; the same camera index gives the camera name "Door".
        assertEquals("Door", GeoVSMDeviceManage.findDeviceByHostIdIndexIdDao("H1", 1));
    }

    /** NotifyAppService.hostListCheck: a host missing from the new list is deleted with its rows. */
    @Test
    public void hostThatLeftIsDeletedWithItsRows() throws Exception {
        // Starts from the same two-host state as the first test.
        loginWithTwoHosts();

        ArrayList<CloudVsmDeviceInfoBean> newList = new ArrayList<>(Arrays.asList(host("H2", "Office", 6)));
        // Returns true while the stored list still holds H1, which the new list lacks; the same
        // call must return false at the end, once the stored list matches.
        assertTrue(NotifyDaoDataComparisonUtil.getInstance().isDaoHostListComparison(newList));
        // Delete then insert replaces the whole host list; the checks below expect H1's camera,
        // storage, module, POS and CMS rows to be gone as well.
        DeleteNotifyDaoUtil.getInstance().deleteHostList();
        InsertNotifyDaoUtil.getInstance().insertHostList(newList);
        // Reopening before the queries makes them read the stored result of the replacement.
        NotifyDaoManager.getInstance(context).closeDbConnections();

        QueryNotifyDaoUtil query = QueryNotifyDaoUtil.getInstance();
        assertEquals(1, query.queryHostList(USER).size());
        assertEquals("H2", query.queryHostList(USER).get(0).getHost_id());
        assertTrue(query.queryCameraList("H1").isEmpty());
        assertTrue(query.queryStoragesList("H1").isEmpty());
        assertTrue(query.queryModulesList("H1").isEmpty());
        assertTrue(query.queryPosList("H1").isEmpty());
        assertTrue(query.queryCmsList("H1").isEmpty());
        // The account row must survive the host list replacement.
        assertNotNull(query.queryAccount(USER));
        assertFalse(NotifyDaoDataComparisonUtil.getInstance().isDaoHostListComparison(newList));
    }
}
