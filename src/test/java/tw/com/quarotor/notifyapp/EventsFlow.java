package tw.com.quarotor.notifyapp;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.robolectric.RuntimeEnvironment;

import tw.com.quarotor.notifyapp.activities.LoginActivity;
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
        LoginActivity login = launch();
        typeAndLogIn(login, USER, PASSWORD);
        main = (MainActivity) open(nextStarted(login));
        assertTrue("the hosts never came", settleUntil(() -> {
            VsmServerHostBean host = GeoVSMDeviceManage.findDeviceByHostId("REC-0002");
            ExpandableListView servers = main.findViewById(R.id.eplv_host_list);
            return host != null && host.getVsmHostCameraBean() != null && !host.getVsmHostCameraBean().isEmpty()
                    && servers.getExpandableListAdapter() != null && servers.getExpandableListAdapter().getGroupCount() > 0
                    && !((SwipeRefreshLayout) main.findViewById(R.id.srl_host_list)).isRefreshing();
        }));
        // the server list's own broadcasts are delivered before another screen replaces it
        settleFor(300);
        return main;
    }

    /** Taps the drawer entry with this title. */
    void openDrawerEntry(int title) {
        ListView drawer = main.findViewById(R.id.lv_main_drawer);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            if (main.getString(title).equals(drawer.getAdapter().getItem(i))) {
                drawer.performItemClick(null, i, i);
            }
        }
        settleFor(100);
    }
}
