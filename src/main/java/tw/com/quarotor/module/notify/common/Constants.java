/*
 * Holds fixed locations for the event mapping file, both remote and as a local file name, and the
 * base location for event icon downloads.
 */
package tw.com.quarotor.module.notify.common;

public final class Constants {
	/**Event Mapping File**/
	public static final String MESSAGE_EVENT_MAPPING = "https://s3.amazonaws.com/CloudCenterData/resource/EventMapping.xml";
	public static final String SDCARD_DIR_APP_ROOT_EVENT_MAPPING = "EventMapping.xml";
	public static final String MESSAGE_EVENT_ICON_DOWNLOAD = "https://s3.amazonaws.com/CloudCenterData/resource/event_icon/";

}
