package tw.com.quarotor.notifyapp.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's message bus to the screens: a Handler on the main looper that hands each message to
 * every registered Handler.Callback. Codes: 1 = dashboard ticket received (read it with
 * Constants.getTicketId()), 2 = ticket request failed.
 */
public class MainController extends Handler {

    private static MainController instance;

    /** A listener may deregister while a message is being handed out. */
    private final CopyOnWriteArrayList<Handler.Callback> uiListeners = new CopyOnWriteArrayList<>();

    private MainController() {
        super(Looper.getMainLooper());
    }

    public static synchronized MainController getInstance() {
        if (instance == null) {
            instance = new MainController();
        }
        return instance;
    }

    public void registerUiListener(Handler.Callback listener) {
        uiListeners.addIfAbsent(listener);
    }

    public void deregisterUiListener(Handler.Callback listener) {
        uiListeners.remove(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        for (Handler.Callback listener : uiListeners) {
            listener.handleMessage(msg);
        }
    }
}
