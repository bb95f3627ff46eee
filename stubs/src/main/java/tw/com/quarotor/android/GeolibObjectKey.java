/*
 * Stand-in for the maker's SDK (geolib) class of the same name: the SDK cannot be had. It holds
 * the SDK's result codes that the app and the video-module stand-in use.
 */
package tw.com.quarotor.android;

public class GeolibObjectKey {

    /** Result codes of the playback / heat-map server. */
    public enum GEO_PLAYBACK_RESPONSE_CODE {
        K_GEO_PLAYBACK_RESPONSE_CODE_SUCCESS(0),
        K_GEO_PLAYBACK_RESPONSE_CODE_FAIL(-1),
        K_GEO_PLAYBACK_RESPONSE_CODE_GET_HEATMAP_FAIL_NO_HEATMAP_DATA(-201),
        K_GEO_PLAYBACK_RESPONSE_CODE_GET_HEATMAP_FAIL_NO_HEATMAP_VIDEO(-202);

        private final int value;

        GEO_PLAYBACK_RESPONSE_CODE(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    /** The end state of muxing a played-back stream into an MP4 file. */
    public enum MUXER_MP4_STATUS {
    }
}
