/*
 * Stand-in for the maker's SDK (geolib) bean of the same name: the cloud servers and the SDK
 * cannot be had, so this plain Serializable holder carries what the app reads. Filled by
 * GeoUtilityLib (the cloud stand-in) from the cloud state file.
 */
package tw.com.quarotor.android.bean;

import java.io.Serializable;

import tw.com.quarotor.android.GeolibFisheyeObjectKey;

/** A fisheye camera's dewarp settings: the view positions, the source circle, view mode and mount type. */
public class FisheyeControllerInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Quad quad;
    private Panorama_360 panorama_360;
    private Panorama_180 panorama_180;
    private Ptz ptz;
    private Source_filter source_filter;
    private GeolibFisheyeObjectKey.GEO_FISHEYE_VIEW_MODE view_mode;
    private GeolibFisheyeObjectKey.GEO_FISHEYE_MOUNT_TYPE mount_type;

    public Quad getQuad() { return quad; }
    public void setQuad(Quad quad) { this.quad = quad; }
    public Panorama_360 getPanorama_360() { return panorama_360; }
    public void setPanorama_360(Panorama_360 panorama_360) { this.panorama_360 = panorama_360; }
    public Panorama_180 getPanorama_180() { return panorama_180; }
    public void setPanorama_180(Panorama_180 panorama_180) { this.panorama_180 = panorama_180; }
    public Ptz getPtz() { return ptz; }
    public void setPtz(Ptz ptz) { this.ptz = ptz; }
    public Source_filter getSource_filter() { return source_filter; }
    public void setSource_filter(Source_filter source_filter) { this.source_filter = source_filter; }
    public GeolibFisheyeObjectKey.GEO_FISHEYE_VIEW_MODE getView_mode() { return view_mode; }
    public void setView_mode(GeolibFisheyeObjectKey.GEO_FISHEYE_VIEW_MODE view_mode) { this.view_mode = view_mode; }
    public GeolibFisheyeObjectKey.GEO_FISHEYE_MOUNT_TYPE getMount_type() { return mount_type; }
    public void setMount_type(GeolibFisheyeObjectKey.GEO_FISHEYE_MOUNT_TYPE mount_type) { this.mount_type = mount_type; }

    public static class Quad implements Serializable {
        private static final long serialVersionUID = 1L;
        private float[] pan;
        private float[] tilt;
        private float[] zoom;

        public float[] getPan() { return pan; }
        public void setPan(float[] pan) { this.pan = pan; }
        public float[] getTilt() { return tilt; }
        public void setTilt(float[] tilt) { this.tilt = tilt; }
        public float[] getZoom() { return zoom; }
        public void setZoom(float[] zoom) { this.zoom = zoom; }
    }

    public static class Panorama_360 implements Serializable {
        private static final long serialVersionUID = 1L;
        private float[] pan;
        private float[] tilt;
        private float[] zoom;

        public float[] getPan() { return pan; }
        public void setPan(float[] pan) { this.pan = pan; }
        public float[] getTilt() { return tilt; }
        public void setTilt(float[] tilt) { this.tilt = tilt; }
        public float[] getZoom() { return zoom; }
        public void setZoom(float[] zoom) { this.zoom = zoom; }
    }

    public static class Panorama_180 implements Serializable {
        private static final long serialVersionUID = 1L;
        private float pan;

        public float getPan() { return pan; }
        public void setPan(float pan) { this.pan = pan; }
    }

    public static class Ptz implements Serializable {
        private static final long serialVersionUID = 1L;
        private float pan;
        private float tilt;
        private float zoom;

        public float getPan() { return pan; }
        public void setPan(float pan) { this.pan = pan; }
        public float getTilt() { return tilt; }
        public void setTilt(float tilt) { this.tilt = tilt; }
        public float getZoom() { return zoom; }
        public void setZoom(float zoom) { this.zoom = zoom; }
    }

    public static class Source_filter implements Serializable {
        private static final long serialVersionUID = 1L;
        private float center_x;
        private float center_y;
        private float radius;

        public float getCenter_x() { return center_x; }
        public void setCenter_x(float center_x) { this.center_x = center_x; }
        public float getCenter_y() { return center_y; }
        public void setCenter_y(float center_y) { this.center_y = center_y; }
        public float getRadius() { return radius; }
        public void setRadius(float radius) { this.radius = radius; }
    }
}
