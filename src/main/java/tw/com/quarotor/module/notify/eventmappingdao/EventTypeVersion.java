/*
 * Plain value holder for one row of the "EventTypeVersion" table, written and filled by
 * EventTypeVersionDao, pairing an eventtype_id with a version string.
 */
package tw.com.quarotor.module.notify.eventmappingdao;

/**
 * Entity mapped to table "EventTypeVersion".
 */
public class EventTypeVersion {

    /**
     * Null until the row is inserted; the DAO then sets it to the new row id.
     */
    private Long id;
    private Integer eventtype_id;
    private String eventtype_version;

    /**
     * Leaves all three fields null, as the DAO's refilling readEntity expects to set them.
     */
    public EventTypeVersion() {
    }

    public EventTypeVersion(Long id) {
        this.id = id;
    }

    public EventTypeVersion(Long id, Integer eventtype_id, String eventtype_version) {
        this.id = id;
        this.eventtype_id = eventtype_id;
        this.eventtype_version = eventtype_version;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getEventtype_id() {
        return eventtype_id;
    }

    public void setEventtype_id(Integer eventtype_id) {
        this.eventtype_id = eventtype_id;
    }

    public String getEventtype_version() {
        return eventtype_version;
    }

    public void setEventtype_version(String eventtype_version) {
        this.eventtype_version = eventtype_version;
    }

}
