/*
 * Describes one event type: its numeric type, its name in many languages, a db_id and an
 * xml_version. EventTypeIconDownloadAsyncTask uses e_type to choose the icon URL and EN to build
 * the local icon file name. Fields are plain stored values with no validation, so strings are null
 * and ints are 0 until they are set.
 */
package tw.com.quarotor.module.notify.bean;

public class EventMappingXMLETypeDescriptionBean {

    /**
     * The numeric type becomes the remote icon name, so type 7 maps to "7.png".
     */
    private int e_type;
    /**
     * The icon task lowercases EN without a null check, so EN must be set before a bean is passed
     * there.
     */
    private String EN; //English
    private String TC; //Traditional Chinese
    private String JP; //Japanese
    private String SC; //Simplified Chinese

    private String FRA; //"French"
    private String GEM; //"German"
    private String PTU; //"Portuguese"
    private String SPN; //"Spanish"
    private String RUS; //"Russian"
    private String ARB; //"Arabic"
    private String HEB; //"Hebrew"
    private String HUN; //"Hungarian"
    private String ITA; //"Italian"
    private String CZH; //"Czech"
    private String DAN; //"Danish"
    private String TAI; //"Thai"
    private String NLD; //"Dutch"

    /**
     * SRL carries no language note and is used only under its code.
     */
    private String SRL;
    private String PRS; //"Farsi"
    private String POL; //"Polish"
    /**
     * db_id and xml_version are stored as given, with no link to the other fields.
     */
    private int db_id;
    private String xml_version;

    public String getJP() {
        return JP;
    }

    public void setJP(String JP) {
        this.JP = JP;
    }

    /**
     * The icon download derives its local file name from this value.
     */
    public String getEN() {
        return EN;
    }

    public void setEN(String EN) {
        this.EN = EN;
    }

    public String getTC() {
        return TC;
    }

    public void setTC(String TC) {
        this.TC = TC;
    }

    public String getSC() {
        return SC;
    }

    public void setSC(String SC) {
        this.SC = SC;
    }

    public String getFRA() {
        return FRA;
    }

    public void setFRA(String FRA) {
        this.FRA = FRA;
    }

    public String getGEM() {
        return GEM;
    }

    public void setGEM(String GEM) {
        this.GEM = GEM;
    }

    public String getPOL() {
        return POL;
    }

    public void setPOL(String POL) {
        this.POL = POL;
    }

    public String getPTU() {
        return PTU;
    }

    public void setPTU(String PTU) {
        this.PTU = PTU;
    }

    public String getSPN() {
        return SPN;
    }

    public void setSPN(String SPN) {
        this.SPN = SPN;
    }

    public String getRUS() {
        return RUS;
    }

    public void setRUS(String RUS) {
        this.RUS = RUS;
    }

    public String getARB() {
        return ARB;
    }

    public void setARB(String ARB) {
        this.ARB = ARB;
    }

    public String getHEB() {
        return HEB;
    }

    public void setHEB(String HEB) {
        this.HEB = HEB;
    }

    public String getHUN() {
        return HUN;
    }

    public void setHUN(String HUN) {
        this.HUN = HUN;
    }

    public String getITA() {
        return ITA;
    }

    public void setITA(String ITA) {
        this.ITA = ITA;
    }

    public String getCZH() {
        return CZH;
    }

    public void setCZH(String CZH) {
        this.CZH = CZH;
    }

    public String getDAN() {
        return DAN;
    }

    public void setDAN(String DAN) {
        this.DAN = DAN;
    }

    public String getTAI() {
        return TAI;
    }

    public void setTAI(String TAI) {
        this.TAI = TAI;
    }

    public String getNLD() {
        return NLD;
    }

    public void setNLD(String NLD) {
        this.NLD = NLD;
    }

    public String getSRL() {
        return SRL;
    }

    public void setSRL(String SRL) {
        this.SRL = SRL;
    }

    public String getPRS() {
        return PRS;
    }

    public void setPRS(String PRS) {
        this.PRS = PRS;
    }

    /**
     * Read by the icon task to build the download URL.
     */
    public int getE_type() {
        return e_type;
    }

    public void setE_type(int e_type) {
        this.e_type = e_type;
    }

    /**
     * Returns 0 until set.
     */
    public int getDb_id() {
        return db_id;
    }

    public void setDb_id(int db_id) {
        this.db_id = db_id;
    }

    /**
     * Returns null until set. The value is kept as text and is not parsed.
     */
    public String getXml_version() {
        return xml_version;
    }

    public void setXml_version(String xml_version) {
        this.xml_version = xml_version;
    }

}
