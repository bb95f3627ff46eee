package tw.com.quarotor.notifyapp.callback;

/**
 * What the fragments hosted by MainActivity ask of it.
 */
public interface MainActivityFunctionListener {

    /**
     * Asks NotifyAppService for a new host and camera list now (pull-to-refresh).
     */
    void notifyCamAppServiceToManualGetCameraList();
}
