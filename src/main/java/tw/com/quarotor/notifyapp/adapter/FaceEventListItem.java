/*
 * Plain data for one face-event row: a key, font style, display strings, and int visibility and
 * color values.
 */
package tw.com.quarotor.notifyapp.adapter;

public class FaceEventListItem{
    
    public Long key;

    public int fontStyle;
    
    public String eventTime;
    public int eventTimeVisibility;

    public int triggerTimeColor;
    public int titleColor;

    public String hostServerName;
    public int hostServerNameVisibility;

    public String eventDescription;
    public int eventDescriptionVisibility;
    public String imageUrl;
}
