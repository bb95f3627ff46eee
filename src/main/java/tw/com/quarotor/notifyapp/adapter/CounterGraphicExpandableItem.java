/*
 * Serializable row model for one server host group, holding its icon, name, model, unread count,
 * host id, online flag and two view visibilities.
 */
package tw.com.quarotor.notifyapp.adapter;

import android.graphics.Bitmap;

import java.io.Serializable;

public class CounterGraphicExpandableItem implements Serializable {

    private static final long serialVersionUID = -620237310630835039L;
    public Bitmap serverIcon;
    public String serverName;
    public String serverModel;
    public String unreadCount;
    public String hostId;
    public boolean isOnLine;

    public int txt_serverModelVisibility;
    public int vg_hostPosDetailVisibility;
}
