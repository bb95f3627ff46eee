/*
 * Keeps one storage volume's settings for a host: name, index, owning host and username, a
 * combined host/storage key, and recycle options (enabled flag, threshold, days to keep). Values
 * pass through setters and getters untouched. clone produces a field-by-field copy that shares no
 * mutable state, since every field is a String or a primitive.
 */
package tw.com.quarotor.notifyapp.bean;

import java.io.Serializable;

public class VsmHostStorageBean implements Cloneable, Serializable {

    private String hostId_StoragesIndex;
    private String host_id;
    private String username;

    private String storages_name;
    private int storages_index;
    /**
     * These primitive fields read false or 0 until set. An unset bean therefore looks like
     * recycling disabled, with a zero threshold and zero days kept.
     */
    private boolean storages_recycleEnabled;
    /**
     * A long, so thresholds above Integer.MAX_VALUE still fit.
     */
    private long storages_recycleThresholdKB;
    private int storages_recycleKeepDay;

    /**
     * Holds the same value as VsmHostCameraBean's; each class is checked on its own, so the match
     * has no effect. Changing it breaks reading previously serialized storage beans.
     */
    private static final long serialVersionUID = 585821818880085170L;

    @Override
    public VsmHostStorageBean clone() {
        VsmHostStorageBean o = null;
        try {
            o = (VsmHostStorageBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }


    public String getUsername() {
        return username;
    }
    public void setUsername(String Username) {
        username = Username;
    }

    public String getHostIdStoragesIndex() {
        return hostId_StoragesIndex;
    }
    public void setHostIdStoragesIndex(String HostIdStoragesIndex) {
        hostId_StoragesIndex = HostIdStoragesIndex;
    }
    public String getStoragesName() {
        return storages_name;
    }
    public void setStoragesName(String StoragesName) {
        storages_name = StoragesName;
    }
    public int getStoragesIndex() {
        return storages_index;
    }
    public void setStoragesIndex(int StoragesIndex) {
        storages_index = StoragesIndex;
    }
    public String getHostId() {
        return host_id;
    }
    public void setHostId(String HostId) {
        host_id = HostId;
    }

    public boolean getStoragesRecycleEnabled() {
        return storages_recycleEnabled;
    }
    public void setStoragesRecycleEnabled(boolean StoragesRecycleEnabled) {
        storages_recycleEnabled = StoragesRecycleEnabled;
    }
    public long getStoragesRecycleThresholdKB() {
        return storages_recycleThresholdKB;
    }
    public void setStoragesRecycleThresholdKB(long StoragesRecycleThresholdKB) {
        storages_recycleThresholdKB = StoragesRecycleThresholdKB;
    }
    public int getStoragesRecycleKeepDay() {
        return storages_recycleKeepDay;
    }
    public void setStoragesRecycleKeepDay(int StoragesRecycleKeepDay) {
        storages_recycleKeepDay = StoragesRecycleKeepDay;
    }
}
