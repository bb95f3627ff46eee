/*
 * Serializable row model for one camera, holding its icon, name, POS count, money, people and
 * conversion texts, detail visibility, host id, indices and a checked flag.
 */
package tw.com.quarotor.notifyapp.adapter;

import android.graphics.Bitmap;

import java.io.Serializable;

public class CameraListItem implements Serializable {

    private static final long serialVersionUID = 7083847686780873056L;
    public Bitmap cameraIcon;
    public String camera_name;

    public String camera_pos_count;
    public String camera_pos_money;
    public String camera_pos_people;
    public String camera_pos_converte;
    public int linearLayout_camera_pos_detail_Visibility;
    public String unread_count;
    public String camerahostId;
    public int cameraIndex;
    public int posMapCameraIndex;
    public boolean isTypeCheck;


}
