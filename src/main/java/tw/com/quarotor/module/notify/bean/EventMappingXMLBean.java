/*
 * Holds a parsed event mapping: a list of enabled event-type descriptions, a list of event-id
 * descriptions and a version string. The constructor starts both lists empty, so their getters
 * return non-null until a setter replaces a list. The version stays null until it is set.
 */
package tw.com.quarotor.module.notify.bean;

import java.util.ArrayList;

public class EventMappingXMLBean {

    private ArrayList<EventMappingXMLETypeDescriptionBean> eTypeEnable;
    private ArrayList<EventMappingXMLEIdDescriptionBean> eId;
    private String version;

    public EventMappingXMLBean(){
        this.eTypeEnable = new ArrayList<>();
        this.eId = new ArrayList<>();
    }

    public ArrayList<EventMappingXMLETypeDescriptionBean> getETypeEnable() {
        return eTypeEnable;
    }

    public void setETypeEnable(ArrayList<EventMappingXMLETypeDescriptionBean> eTypeEnable) {
        this.eTypeEnable = eTypeEnable;
    }

    /**
     * The event-id list is exposed under the name EIdEnable, while the field itself is eId.
     */
    public ArrayList<EventMappingXMLEIdDescriptionBean> getEIdEnable() {
        return eId;
    }

    public void setEIdEnable(ArrayList<EventMappingXMLEIdDescriptionBean> eId) {
        this.eId = eId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
