/*
 * Records one point-of-sale link under a host: its name and index, the camera index it maps to, a
 * host id and a combined key, a connected flag, and transaction figures (start time, amount,
 * count). Setters and getters pass values through unchanged, and clone gives a field-by-field
 * copy.
 */
package tw.com.quarotor.notifyapp.bean;

import java.io.Serializable;

public class VsmHostPosBean implements Cloneable, Serializable{
    private String pos_name;
    private int pos_index;
    private String hostId_CameraIndex;
    /**
     * Camera index this POS maps to, exposed as PosMapCameraIndex by its getter and setter.
     * Nothing here checks it against the host's cameras.
     */
    private int pos_map_cam_Idex;
    private String host_id;
    /**
     * A primitive, so it reads false, not null, before it is set.
     */
    private boolean pos_connected;
    /**
     * Kept as a raw long with no unit conversion here. Like the count, it is 0 until set.
     */
    private long pos_trans_start_time;
    private double pos_trans_amount;
    private int pos_trans_count;
    private static final long serialVersionUID = -460844940612896629L;

    public VsmHostPosBean clone() {
        VsmHostPosBean o = null;
        try{
            // All fields are primitives or Strings, so this copy shares no mutable state with the
            // original.
            o = (VsmHostPosBean)super.clone();
        } catch(CloneNotSupportedException e){
            e.printStackTrace();
        }
        return o;
    }

    public String getHostIdCameraIndex() {


        return hostId_CameraIndex;
    }

    public void setHostIdCameraIndex(String HostIdCameraIndex) {

        hostId_CameraIndex = HostIdCameraIndex;
    }

    public String getHostId() {


        return host_id;
    }

    public void setHostId(String HostId) {

        host_id = HostId;
    }
    public String getPosName() {
        return pos_name;
    }

    public void setPosName(String PosName) {
        pos_name = PosName;
    }

    public int getPosIndex() {
        return pos_index;
    }

    public void setPosIndex(int PosIndex) {
        pos_index = PosIndex;
    }

    public int getPosMapCameraIndex() {
        return pos_map_cam_Idex;
    }

    public void setPosMapCameraIndex(int PosMapCamIdex) {
        pos_map_cam_Idex = PosMapCamIdex;
    }
    public boolean getPosConnected() {
        return pos_connected;

    }
    public void setPosConnected(boolean PosConnected) {

        pos_connected = PosConnected;
    }
    public long getPosTransStartTime() {
        return pos_trans_start_time;
    }

    public void setPosTransStartTime(long PosTransStartTime) {
        pos_trans_start_time = PosTransStartTime;
    }
    public double getPosTransAmount() {
        return pos_trans_amount;
    }

    public void setPosTransAmount(double PosTransAmount) {
        pos_trans_amount = PosTransAmount;
    }
    public int getPosTransCount() {
        return pos_trans_count;
    }

    public void setPosTransCount(int PosTransCount) {
        pos_trans_count = PosTransCount;
    }

}
