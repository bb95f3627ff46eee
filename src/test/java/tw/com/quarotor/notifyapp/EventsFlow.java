package tw.com.quarotor.notifyapp;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.RuntimeEnvironment;

import tw.com.quarotor.notifyapp.activities.MainActivity;
import tw.com.quarotor.notifyapp.bean.VsmServerHostBean;
import tw.com.quarotor.notifyapp.common.GeoVSMDeviceManage;

/** The events tests' way in: log in as the state file's owner and open a drawer entry. */
class EventsFlow extends StartFlow {

    MainActivity main;

    /** Android creates the manifest's content providers when the process starts; Robolectric on first use. */
    EventsFlow() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            for (ProviderInfo provider : app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                app.getContentResolver().acquireContentProviderClient(provider.authority).close();
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs in and waits until the service has the hosts and their cameras. */
    MainActivity logIn() {
        main = logInToServerList();
        assertTrue("the hosts never came", settleUntil(() -> {
            VsmServerHostBean host = GeoVSMDeviceManage.findDeviceByHostId("REC-0002");
            return host != null && host.getVsmHostCameraBean() != null && !host.getVsmHostCameraBean().isEmpty();
        }));
        return main;
    }

    /** Taps the drawer entry with this title. */
    void openDrawerEntry(int title) {
        openFromDrawer(main, title);
        settleFor(100);
    }
}
