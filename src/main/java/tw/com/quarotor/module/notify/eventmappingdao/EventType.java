/*
 * Holds one row of the event type mapping: a nullable key, an event type number, an icon string
 * and twenty per-language text values. Every field is a boxed type or a String, so null can stand
 * for a column with no value instead of a default such as 0. The class has no logic beyond getters
 * and setters; reading and writing rows is left to its DAO, which DaoSession registers for this
 * class.
 */
package tw.com.quarotor.module.notify.eventmappingdao;

/**
 * Entity mapped to table "EventType".
 */
public class EventType {

    /**
     * Boxed so that null can mean no key has been assigned yet.
     */
    private Long id;
    /**
     * A separate value from id, which only identifies the row.
     */
    private Integer eventtype_id;
    /**
     * Whatever icon string the writer stored; this class does not check its format.
     */
    private String eventtype_icon;
    /**
     * From here down to prs_language, there are twenty text fields, one per language column. Any
     * of them may be null when that language has no text.
     */
    private String en_language;
    private String tc_language;
    private String jp_language;
    private String sc_language;
    private String fra_language;
    private String gem_language;
    private String pol_language;
    private String ptu_language;
    private String spn_language;
    private String rus_language;
    private String arb_language;
    private String heb_language;
    private String hun_language;
    private String ita_language;
    private String czh_language;
    private String dan_language;
    private String tai_language;
    private String nld_language;
    private String srl_language;
    private String prs_language;

    /**
     * Leaves every field null, so the entity can be filled later through setters.
     */
    public EventType() {
    }

    /**
     * Sets only the key. All other fields stay null.
     */
    public EventType(Long id) {
        this.id = id;
    }

    /**
     * Parameters follow the field order exactly. Any code that builds entities by column position
     * must pass values in this same order, or the text for one language lands in another
     * language's field.
     */
    public EventType(Long id, Integer eventtype_id, String eventtype_icon, String en_language, String tc_language, String jp_language, String sc_language, String fra_language, String gem_language, String pol_language, String ptu_language, String spn_language, String rus_language, String arb_language, String heb_language, String hun_language, String ita_language, String czh_language, String dan_language, String tai_language, String nld_language, String srl_language, String prs_language) {
        this.id = id;
        this.eventtype_id = eventtype_id;
        this.eventtype_icon = eventtype_icon;
        this.en_language = en_language;
        this.tc_language = tc_language;
        this.jp_language = jp_language;
        this.sc_language = sc_language;
        this.fra_language = fra_language;
        this.gem_language = gem_language;
        this.pol_language = pol_language;
        this.ptu_language = ptu_language;
        this.spn_language = spn_language;
        this.rus_language = rus_language;
        this.arb_language = arb_language;
        this.heb_language = heb_language;
        this.hun_language = hun_language;
        this.ita_language = ita_language;
        this.czh_language = czh_language;
        this.dan_language = dan_language;
        this.tai_language = tai_language;
        this.nld_language = nld_language;
        this.srl_language = srl_language;
        this.prs_language = prs_language;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Returns the boxed value. Unboxing it into an int throws NullPointerException when the value
     * is null.
     */
    public Integer getEventtype_id() {
        return eventtype_id;
    }

    public void setEventtype_id(Integer eventtype_id) {
        this.eventtype_id = eventtype_id;
    }

    /**
     * Can be null when no icon has been stored.
     */
    public String getEventtype_icon() {
        return eventtype_icon;
    }

    public void setEventtype_icon(String eventtype_icon) {
        this.eventtype_icon = eventtype_icon;
    }

    /**
     * This getter and setter, and each one after it, reads or replaces its field without checks.
     * Setting null clears that language's text.
     */
    public String getEn_language() {
        return en_language;
    }

    public void setEn_language(String en_language) {
        this.en_language = en_language;
    }

    public String getTc_language() {
        return tc_language;
    }

    public void setTc_language(String tc_language) {
        this.tc_language = tc_language;
    }

    public String getJp_language() {
        return jp_language;
    }

    public void setJp_language(String jp_language) {
        this.jp_language = jp_language;
    }

    public String getSc_language() {
        return sc_language;
    }

    public void setSc_language(String sc_language) {
        this.sc_language = sc_language;
    }

    public String getFra_language() {
        return fra_language;
    }

    public void setFra_language(String fra_language) {
        this.fra_language = fra_language;
    }

    public String getGem_language() {
        return gem_language;
    }

    public void setGem_language(String gem_language) {
        this.gem_language = gem_language;
    }

    public String getPol_language() {
        return pol_language;
    }

    public void setPol_language(String pol_language) {
        this.pol_language = pol_language;
    }

    public String getPtu_language() {
        return ptu_language;
    }

    public void setPtu_language(String ptu_language) {
        this.ptu_language = ptu_language;
    }

    public String getSpn_language() {
        return spn_language;
    }

    public void setSpn_language(String spn_language) {
        this.spn_language = spn_language;
    }

    public String getRus_language() {
        return rus_language;
    }

    public void setRus_language(String rus_language) {
        this.rus_language = rus_language;
    }

    public String getArb_language() {
        return arb_language;
    }

    public void setArb_language(String arb_language) {
        this.arb_language = arb_language;
    }

    public String getHeb_language() {
        return heb_language;
    }

    public void setHeb_language(String heb_language) {
        this.heb_language = heb_language;
    }

    public String getHun_language() {
        return hun_language;
    }

    public void setHun_language(String hun_language) {
        this.hun_language = hun_language;
    }

    public String getIta_language() {
        return ita_language;
    }

    public void setIta_language(String ita_language) {
        this.ita_language = ita_language;
    }

    public String getCzh_language() {
        return czh_language;
    }

    public void setCzh_language(String czh_language) {
        this.czh_language = czh_language;
    }

    public String getDan_language() {
        return dan_language;
    }

    public void setDan_language(String dan_language) {
        this.dan_language = dan_language;
    }

    public String getTai_language() {
        return tai_language;
    }

    public void setTai_language(String tai_language) {
        this.tai_language = tai_language;
    }

    public String getNld_language() {
        return nld_language;
    }

    public void setNld_language(String nld_language) {
        this.nld_language = nld_language;
    }

    public String getSrl_language() {
        return srl_language;
    }

    public void setSrl_language(String srl_language) {
        this.srl_language = srl_language;
    }

    public String getPrs_language() {
        return prs_language;
    }

    /**
     * This is the last language field. A new language needs a field, a constructor parameter in
     * the matching position, and a getter and setter like these.
     */
    public void setPrs_language(String prs_language) {
        this.prs_language = prs_language;
    }

}
