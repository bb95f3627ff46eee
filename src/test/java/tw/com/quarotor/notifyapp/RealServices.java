package tw.com.quarotor.notifyapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric hands a bound ServiceConnection no service unless told which one. This creates each
 * service that the manifest declares (onCreate) and has bindService hand out its own binder
 * (onBind), as Android does. It also gives the device's key store a fresh start (DeviceKeyStore).
 */
public final class RealServices {

    private static final List<ServiceController<? extends Service>> created = new ArrayList<>();

    private RealServices() {
    }

    public static void install() {
        DeviceKeyStore.install();
        Application app = RuntimeEnvironment.getApplication();
        try {
            ServiceInfo[] services = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
            if (services == null) {
                return;
            }
            for (ServiceInfo info : services) {
                Class<? extends Service> type = Class.forName(info.name).asSubclass(Service.class);
                ComponentName name = new ComponentName(app, type);
                Intent intent = new Intent(app, type);
                ServiceController<? extends Service> controller = Robolectric.buildService(type, intent).create();
                created.add(controller);
                Service service = controller.get();
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, name, service.onBind(intent));
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** onDestroy for every service install() created (tests clean up with it). */
    public static void destroyAll() {
        for (ServiceController<? extends Service> controller : created) {
            controller.destroy();
        }
        created.clear();
    }
}
