/*
 * Holds one event id, its display text in many languages, an int supportType and a free-text
 * description. These are plain fields with getter and setter pairs and no validation, so any
 * language string that was never set reads as null and the ints read as 0.
 */
package tw.com.quarotor.module.notify.bean;

public class EventMappingXMLEIdDescriptionBean {

    /**
     * Two accessor pairs, getE_Id/setE_Id and getE_id/setE_id, read and write this same field, so
     * a value written through either spelling is seen through the other.
     */
    private int e_Id;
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
     * supportType is an int even though its getter is named isSupportType.
     */
    private int supportType;
    private String description;

    /**
     * Returns null if the parsed entry had no English text.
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

    public String getJP() {
        return JP;
    }

    public void setJP(String JP) {
        this.JP = JP;
    }

    /**
     * Same field as getE_id below.
     */
    public int getE_Id() {
        return e_Id;
    }

    public void setE_Id(int e_Id) {
        this.e_Id = e_Id;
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
     * Duplicates getE_Id and setE_Id; both pairs share e_Id.
     */
    public int getE_id() {
        return e_Id;
    }

    public void setE_id(int e_Id) {
        this.e_Id = e_Id;
    }

    /**
     * Returns the raw int, not a boolean, so callers compare the value themselves; it is 0 until
     * set.
     */
    public int isSupportType() {
        return supportType;
    }

    public void setSupportType(int supportType) {
        this.supportType = supportType;
    }

    /**
     * Free text separate from the per-language names; null until set.
     */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
