/*
 * Describes one module under a host: name, index, toggle mode, connection and monitor flags,
 * unread count, host id, a combined host/module-index id and an icon id. It is filled and read
 * only through its setters and getters, with no validation. clone returns a field-by-field copy.
 */
package tw.com.quarotor.notifyapp.bean;

import java.io.Serializable;

public class VsmHostModulesBean implements Cloneable, Serializable{
    private String modules_name;
    private int modules_index;
    /**
     * A plain int with no range check; it reads 0 until set.
     */
    private int modules_toggle_mode;
    /**
     * Not derived from host_id and modules_index here, so callers must keep them in step.
     */
    private String hostId_ModulesIndex;
    private String modules_unread_count;
    private String host_id;
    private Integer server_icon;
    private static final long serialVersionUID = -8975592847782082701L;

    public VsmHostModulesBean clone() {
        VsmHostModulesBean o = null;
        try{
            // Object.clone copies each field as is. Every field is a String, a wrapper or a
            // primitive, so the copy shares no mutable state with the original.
            o = (VsmHostModulesBean)super.clone();
        } catch(CloneNotSupportedException e){
            e.printStackTrace();
        }
        return o;
    }

    public String getModulesUnreadCount() {
        return modules_unread_count;
    }

    public void setModulesUnreadCount(String ModulesUnreadCount) {

        modules_unread_count = ModulesUnreadCount;
    }

    public Integer getServerIcon() {
        return server_icon;
    }
    public void setServerIcon(Integer ServerIcon) {
        server_icon = ServerIcon;
    }

    /**
     * Declared among the methods but still an instance field. As a Boolean it reads null until
     * setModulesConnected runs, and unboxing that null throws.
     */
    private Boolean modules_connected;

    public Boolean getModulesConnected() {
        return modules_connected;

    }
    public void setModulesConnected(Boolean ModulesConnected) {

        modules_connected = ModulesConnected;
    }

    /**
     * The same null-until-set rule applies to this flag, read through getMonitorEnable.
     */
    private Boolean monitor_enable;

    public Boolean getMonitorEnable() {
        return monitor_enable;

    }
    public void setMonitorEnable(Boolean MonitorEnable) {
        monitor_enable = MonitorEnable;
    }

    public String getHostId() {


        return host_id;
    }

    public void setHostId(String HostId) {

        host_id = HostId;
    }

    public String getHostIdModulesIndex() {


        return hostId_ModulesIndex;
    }

    public void setHostIdModulesIndex(String HostIdModulesIndex) {

        hostId_ModulesIndex = HostIdModulesIndex;
    }

    public String getModulesName() {
        return modules_name;
    }

    public void setModulesName(String ModulesName) {
        modules_name = ModulesName;
    }

    public int getModulesIndex() {
        return modules_index;
    }

    public void setModulesIndex(int ModulesIndex) {
        modules_index = ModulesIndex;
    }

    public int getModulesToggleMode() {
        return modules_toggle_mode;
    }

    public void setModulesToggleMode(int ModulesToggleMode) {
        modules_toggle_mode = ModulesToggleMode;
    }

}
