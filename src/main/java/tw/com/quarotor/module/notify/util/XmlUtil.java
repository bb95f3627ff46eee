/*
 * Parses an event-mapping XML file into an EventMappingXMLBean holding a version string, a list of
 * enabled event types and a list of event ids, each with per-language texts.
 * getEventMappingFromXml drives everything: it reads id lists from list elements through the two
 * list helpers, looks up an ETYPE_<n> or EID_<n> element for each id, and passes that element to
 * one of the two bean builders, which copy each language child into the matching setter. Event-id
 * beans then get a support-type code from the playable, POS and counter lists. Any failure is
 * logged and the partly filled bean is returned.
 */
package tw.com.quarotor.module.notify.util;

import android.util.Log;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import tw.com.quarotor.module.notify.bean.EventMappingXMLBean;
import tw.com.quarotor.module.notify.bean.EventMappingXMLEIdDescriptionBean;
import tw.com.quarotor.module.notify.bean.EventMappingXMLETypeDescriptionBean;

public class XmlUtil {
    private static final String TAG = "XmlUtil";
    /**
     * Compared, after trimming, with Locale.getDefault().getDisplayName() to decide whether a
     * language's text also becomes an event id's description.
     */
    private static final String JPN_LANGUAGE = "日本語(日本)";
    private static final String TC_LANGUAGE = "中文(台灣)";

    /**
     * These are the same element names as the case labels in the two language switches below.
     */
    private static final String EN_TAG = "EN";
    private static final String TC_TAG = "TC";
    private static final String JPN_TAG = "JPN";
    private static final String SC_TAG = "SC";
    private static final String FRA_TAG = "FRA";
    private static final String GEM_TAG = "GEM";
    private static final String POL_TAG = "POL";
    private static final String PTU_TAG = "PTU";
    private static final String SPN_TAG = "SPN";
    private static final String RUS_TAG = "RUS";
    private static final String ARB_TAG = "ARB";
    private static final String HEB_TAG = "HEB";
    private static final String HUN_TAG = "HUN";
    private static final String ITA_TAG = "ITA";
    private static final String CZH_TAG = "CZH";
    private static final String DAN_TAG = "DAN";
    private static final String TAI_TAG = "TAI";
    private static final String NLD_TAG = "NLD";
    private static final String SRL_TAG = "SRL";
    private static final String PRS_TAG = "PRS";

    /**
     * Support-type codes stored on event-id beans: 1 for ids in EID_PLAYABLE, 2 for
     * POS_STATISTICS_EID and 3 for COUNTER_EID.
     */
    private static final int isSupportRPB =1;
    private static final int isSupportPos = 2;
    private static final int isSupportCounter = 3;
    /**
     * Builds the bean in three stages (version, then event types, then event ids), so a failure
     * stops the later stages and leaves the earlier ones filled; try-with-resources closes the
     * file stream even on failure.
     */
    public static EventMappingXMLBean getEventMappingFromXml(@NonNull File filePath) {
        EventMappingXMLBean eventMappingXMLBean = new EventMappingXMLBean();
        try (FileInputStream fis = new FileInputStream(filePath)) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // This setting only takes effect for a validating parse against a DTD, so the helpers
            // below also skip #text children themselves.
            factory.setIgnoringElementContentWhitespace(true);
            DocumentBuilder db = factory.newDocumentBuilder();
            Document doc = db.parse(fis, null);
            NodeList ver = doc.getElementsByTagName("VERSION");
            // Only the first VERSION element counts; if there is none, item(0) is null and the
            // resulting exception lands in the catch below, returning an empty bean.
            Node versions = ver.item(0);
            eventMappingXMLBean.setVersion(versions.getTextContent());


            // ETYPE_ENABLE lists the enabled event-type ids as the text of its child elements.
            NodeList eType = doc.getElementsByTagName("ETYPE_ENABLE");
            ArrayList<String> eTypeEnable = getLanguageXMLNodeValue(eType);

            // The POS and counter lists use the same extraction as the enable lists; they are read
            // up front because the event-id loops and the support-type pass below both need them.
            NodeList posType = doc.getElementsByTagName("POS_STATISTICS_EID");
            ArrayList<String> posEIdEnable = getPosStaticXMLNodeValue(posType);

            NodeList counterType = doc.getElementsByTagName("COUNTER_EID");
            ArrayList<String> counterEIdEnable = getPosStaticXMLNodeValue(counterType);
            ArrayList<EventMappingXMLETypeDescriptionBean> eventMappingXMLETypeDescriptionBeans = new ArrayList<>();
            for (String e :eTypeEnable) {
                // This bean only normalises the id for the tag name, so " 7 " parses to 7 and
                // looks up ETYPE_7; the bean actually added is built fresh by
                // addLanguageXMLETypeNode. A non-numeric entry throws NumberFormatException, which
                // ends parsing before the event-type list is stored.
                EventMappingXMLETypeDescriptionBean eventMappingXMLETypeDescriptionBean = new EventMappingXMLETypeDescriptionBean();
                eventMappingXMLETypeDescriptionBean.setE_type(Integer.valueOf(e.trim()));
                NodeList descriptionsNode = doc.getElementsByTagName("ETYPE_" + eventMappingXMLETypeDescriptionBean.getE_type());
                // If no ETYPE_<n> element exists, item(0) is null and the builder fails on it,
                // again aborting the rest.
                Node xmlDescriptionNode = descriptionsNode.item(0);
                eventMappingXMLETypeDescriptionBeans.add( addLanguageXMLETypeNode(xmlDescriptionNode,e));
            }
            eventMappingXMLBean.setETypeEnable(eventMappingXMLETypeDescriptionBeans);

            NodeList EId = doc.getElementsByTagName("EID_ENABLE");
            ArrayList<String> EIdEnable = getLanguageXMLNodeValue(EId);

            // EID_PLAYABLE ids are not looked up as elements; they only mark support type 1 below.
            NodeList EIdPlayable = doc.getElementsByTagName("EID_PLAYABLE");
            ArrayList<String> EIdPlayables = getLanguageXMLNodeValue(EIdPlayable);

            ArrayList<EventMappingXMLEIdDescriptionBean> eventMappingXMLEIdDescriptionBeans = new ArrayList<>();
            // Blank entries are skipped. The tag name uses the string as read, untrimmed, so EID_
            // plus the entry has to match the element name exactly, while the bean's id is parsed
            // from the trimmed string.
            for (String e :EIdEnable) {
                if(!e.equals("")) {
                    NodeList EidNode = doc.getElementsByTagName("EID_" + e);
                    Node EidNodes = EidNode.item(0);
                    eventMappingXMLEIdDescriptionBeans.add(addLanguageXMLE_IdNode(EidNodes, e));
                }
            }

            // The same lookup runs for POS and counter ids and appends to one shared list, so an
            // id listed in more than one of the three lists yields one bean per listing.
            for (String e :posEIdEnable) {
                if(!e.equals("")) {
                    NodeList EidNode = doc.getElementsByTagName("EID_" + e);
                    Node EidNodes = EidNode.item(0);
                    eventMappingXMLEIdDescriptionBeans.add(addLanguageXMLE_IdNode(EidNodes, e));
                }
            }

            for (String e :counterEIdEnable) {
                if(!e.equals("")) {
                        NodeList EidNode = doc.getElementsByTagName("EID_" + e);
                        Node EidNodes = EidNode.item(0);
                        eventMappingXMLEIdDescriptionBeans.add(addLanguageXMLE_IdNode(EidNodes, e));
                     }
                }

            // Each bean is checked against the playable, POS and counter lists in that order, so a
            // later match overwrites an earlier one: an id in both EID_PLAYABLE and COUNTER_EID
            // ends with 3. Beans that match no list keep the support type they were created with.
            for (int i = 0; i< eventMappingXMLEIdDescriptionBeans.size();i++) {
                EventMappingXMLEIdDescriptionBean e = eventMappingXMLEIdDescriptionBeans.get(i);
                for (int j = 0; j< EIdPlayables.size();j++) {

                    // Entries are parsed without trimming here; one that is not a plain integer
                    // throws NumberFormatException, and then the id list is never stored.
                    if(e.getE_id() == Integer.valueOf(EIdPlayables.get(j))){
                        e.setSupportType(isSupportRPB);
                        // set puts the same object back at index i, because the setter call above
                        // has already changed it in place.
                        eventMappingXMLEIdDescriptionBeans.set(i,e);
                    }
                }
                for (int j = 0; j< posEIdEnable.size();j++) {

                    if(e.getE_id() == Integer.valueOf(posEIdEnable.get(j))){
                        e.setSupportType(isSupportPos);
                        eventMappingXMLEIdDescriptionBeans.set(i,e);
                    }
                }

                for (int j = 0; j< counterEIdEnable.size();j++) {

                    if(e.getE_id() == Integer.valueOf(counterEIdEnable.get(j))){
                        e.setSupportType(isSupportCounter);
                        eventMappingXMLEIdDescriptionBeans.set(i,e);
                    }
                }


            }
            eventMappingXMLBean.setEIdEnable(eventMappingXMLEIdDescriptionBeans);
        } catch (Throwable t) {
            // Catches everything, including the NullPointerException from a missing element and
            // the NumberFormatException from a bad id, logs it, and lets the partly built bean be
            // returned instead of throwing.
            Log.e("read error:", t.toString());
        }
        return eventMappingXMLBean;
    }
    /**
     * Returns the text of each element child of the first node in the list, in document order.
     * Text nodes are skipped by name, and children without content, such as an empty element or a
     * comment node, are skipped by hasChildNodes. An empty NodeList makes item(0) null and throws.
     */
    private static ArrayList<String> getLanguageXMLNodeValue(NodeList nLTag){
        Node englishNode = nLTag.item(0);
        ArrayList<String> stringArrayList = new ArrayList<>();
        NodeList EnNodeList = englishNode.getChildNodes();
        for (int j = 0; j <EnNodeList.getLength(); j++) {
            Node EnNode = EnNodeList.item(j);
            if(!EnNode.getNodeName().toLowerCase().equals("#text")){
                if(EnNode.hasChildNodes()){
                    // getTextContent joins all nested text, so a child that holds further elements
                    // contributes their concatenated text.
                    stringArrayList.add(EnNode.getTextContent());
                }
            }
        }
        return stringArrayList;
    }

    /**
     * Same extraction as getLanguageXMLNodeValue, used for the POS and counter lists; for example,
     * children with the texts 12, nothing and 15 give the list 12, 15.
     */
    private static ArrayList<String> getPosStaticXMLNodeValue(NodeList nLTag){
        Node englishNode = nLTag.item(0);
        ArrayList<String> stringArrayList = new ArrayList<>();
        NodeList EnNodeList = englishNode.getChildNodes();
        for (int j = 0; j <EnNodeList.getLength(); j++) {
            Node EnNode = EnNodeList.item(j);
            if(!EnNode.getNodeName().toLowerCase().equals("#text")){
                if(EnNode.hasChildNodes()){
                    stringArrayList.add(EnNode.getTextContent());
                }
            }
        }
        return stringArrayList;
    }

    /**
     * Builds an event-id bean from its EID_<n> element: each recognised language child is copied
     * to its setter, and the description starts from the EN text and may be replaced by a text
     * that matches the locale. A null element throws NullPointerException.
     */
    private static EventMappingXMLEIdDescriptionBean addLanguageXMLE_IdNode(Node eidNode,String e){
        EventMappingXMLEIdDescriptionBean eventMappingXMLEIdDescriptionBean = new EventMappingXMLEIdDescriptionBean();
        eventMappingXMLEIdDescriptionBean.setE_id(Integer.valueOf(e.trim()));
        NodeList languageNode = eidNode.getChildNodes();
        // Holds the JPN text only when the default locale's display name equals JPN_LANGUAGE, so
        // it can be reapplied after the loop.
        String jpnDescription = null;

        for (int j = 0; j < languageNode.getLength(); j++) {
            Node languageNodes = languageNode.item(j);
            // Comment nodes and empty elements fail hasChildNodes and are skipped, as are
            // whitespace text nodes.
            if(!languageNodes.getNodeName().toLowerCase().equals("#text")){
                if(languageNodes.hasChildNodes()) {
                    String nodeValue = languageNodes.getTextContent();
                    // Names are matched case-sensitively against the raw node name.
                    switch (languageNodes.getNodeName()) {
                        case "EN":
                            eventMappingXMLEIdDescriptionBean.setEN(nodeValue);
                            // EN sets the description unconditionally, so under a locale with no
                            // matching case the description is the EN text, or stays unset when
                            // there is no EN child.
                            eventMappingXMLEIdDescriptionBean.setDescription(nodeValue);
                            break;
                        case "TC":
                            eventMappingXMLEIdDescriptionBean.setTC(nodeValue);
                            // Under the TC locale the TC text becomes the description only if no
                            // EN child follows it in document order, since a later EN overwrites
                            // it.
                            if (Locale.getDefault().getDisplayName().trim().equals(TC_LANGUAGE)){
                                eventMappingXMLEIdDescriptionBean.setDescription(nodeValue);
                            }
                            break;
                        case "JPN":
                            eventMappingXMLEIdDescriptionBean.setJP(nodeValue);
                            if (Locale.getDefault().getDisplayName().trim().equals(JPN_LANGUAGE)){
                                jpnDescription = nodeValue;
                                eventMappingXMLEIdDescriptionBean.setDescription(nodeValue);
                            }
                            break;
                        case "SC":
                            eventMappingXMLEIdDescriptionBean.setSC(nodeValue);
                            if (Locale.getDefault().getDisplayName().trim().equals(JPN_LANGUAGE)){
                                eventMappingXMLEIdDescriptionBean.setDescription(nodeValue);
                            }
                            break;
                        case "FRA":
                            eventMappingXMLEIdDescriptionBean.setFRA(nodeValue);
                            if (Locale.getDefault().getDisplayName().trim().equals(JPN_LANGUAGE)){
                                eventMappingXMLEIdDescriptionBean.setDescription(nodeValue);
                            }
                            break;
                        case "GEM":
                            eventMappingXMLEIdDescriptionBean.setGEM(nodeValue);
                            if (Locale.getDefault().getDisplayName().trim().equals(JPN_LANGUAGE)){
                                eventMappingXMLEIdDescriptionBean.setDescription(nodeValue);
                            }
                            break;
                        case "POL":
                            eventMappingXMLEIdDescriptionBean.setPOL(nodeValue);
                            if (Locale.getDefault().getDisplayName().trim().equals(JPN_LANGUAGE)){
                                eventMappingXMLEIdDescriptionBean.setDescription(nodeValue);
                            }
                            break;
                        case "PTU":
                            eventMappingXMLEIdDescriptionBean.setPTU(nodeValue);
                            if (Locale.getDefault().getDisplayName().trim().equals(JPN_LANGUAGE)){
                                eventMappingXMLEIdDescriptionBean.setDescription(nodeValue);
                            }
                            break;
                        case "SPN":
                            eventMappingXMLEIdDescriptionBean.setSPN(nodeValue);
                            if (Locale.getDefault().getDisplayName().trim().equals(JPN_LANGUAGE)){
                                eventMappingXMLEIdDescriptionBean.setDescription(nodeValue);
                            }
                            break;
                        case "RUS":
                            eventMappingXMLEIdDescriptionBean.setRUS(nodeValue);
                            if (Locale.getDefault().getDisplayName().trim().equals(JPN_LANGUAGE)){
                                eventMappingXMLEIdDescriptionBean.setDescription(nodeValue);
                            }
                            break;
                        case "ARB":
                            eventMappingXMLEIdDescriptionBean.setARB(nodeValue);
                            if (Locale.getDefault().getDisplayName().trim().equals(JPN_LANGUAGE)){
                                eventMappingXMLEIdDescriptionBean.setDescription(nodeValue);
                            }
                            break;
                        case "HEB":
                            eventMappingXMLEIdDescriptionBean.setHEB(nodeValue);
                            if (Locale.getDefault().getDisplayName().trim().equals(JPN_LANGUAGE)){
                                eventMappingXMLEIdDescriptionBean.setDescription(nodeValue);
                            }
                            break;
                        case "HUN":
                            eventMappingXMLEIdDescriptionBean.setHUN(nodeValue);
                            if (Locale.getDefault().getDisplayName().trim().equals(JPN_LANGUAGE)){
                                eventMappingXMLEIdDescriptionBean.setDescription(nodeValue);
                            }
                            break;
                        case "ITA":
                            eventMappingXMLEIdDescriptionBean.setITA(nodeValue);
                            if (Locale.getDefault().getDisplayName().trim().equals(JPN_LANGUAGE)){
                                eventMappingXMLEIdDescriptionBean.setDescription(nodeValue);
                            }
                            break;
                        case "CZH":
                            eventMappingXMLEIdDescriptionBean.setCZH(nodeValue);
                            if (Locale.getDefault().getDisplayName().trim().equals(JPN_LANGUAGE)){
                                eventMappingXMLEIdDescriptionBean.setDescription(nodeValue);
                            }
                            break;
                        case "DAN":
                            eventMappingXMLEIdDescriptionBean.setDAN(nodeValue);
                            if (Locale.getDefault().getDisplayName().trim().equals(JPN_LANGUAGE)){
                                eventMappingXMLEIdDescriptionBean.setDescription(nodeValue);
                            }
                            break;
                        case "TAI":
                            eventMappingXMLEIdDescriptionBean.setTAI(nodeValue);
                            if (Locale.getDefault().getDisplayName().trim().equals(JPN_LANGUAGE)){
                                eventMappingXMLEIdDescriptionBean.setDescription(nodeValue);
                            }
                            break;
                        case "NLD":
                            eventMappingXMLEIdDescriptionBean.setNLD(nodeValue);
                            if (Locale.getDefault().getDisplayName().trim().equals(JPN_LANGUAGE)){
                                eventMappingXMLEIdDescriptionBean.setDescription(nodeValue);
                            }
                            break;
                        case "SRL":
                            eventMappingXMLEIdDescriptionBean.setSRL(nodeValue);
                            if (Locale.getDefault().getDisplayName().trim().equals(JPN_LANGUAGE)){
                                eventMappingXMLEIdDescriptionBean.setDescription(nodeValue);
                            }
                            break;
                        case "PRS":
                            eventMappingXMLEIdDescriptionBean.setPRS(nodeValue);
                            if (Locale.getDefault().getDisplayName().trim().equals(JPN_LANGUAGE)){
                                eventMappingXMLEIdDescriptionBean.setDescription(nodeValue);
                            }
                            break;
                        // Any other element name is ignored, leaving that language's field unset.
                        default:

                            break;
                    }
                }
            }
        }

        // Later children whose cases also set the description under this locale would overwrite
        // the JPN text, so the saved text is applied again here and ends up as the description
        // whatever the order of the children.
        if (jpnDescription != null) {
            eventMappingXMLEIdDescriptionBean.setDescription(jpnDescription);
        }
        return eventMappingXMLEIdDescriptionBean;
    }

    /**
     * Builds an event-type bean from its ETYPE_<n> element, copying each recognised language child
     * into its setter with the same filtering as the event-id builder, but without choosing a
     * description. The id comes from the trimmed string, and a null element throws
     * NullPointerException.
     */
    private static EventMappingXMLETypeDescriptionBean addLanguageXMLETypeNode(Node eidNode, String e){
        EventMappingXMLETypeDescriptionBean eventMappingXMLEIdDescriptionBean = new EventMappingXMLETypeDescriptionBean();
        eventMappingXMLEIdDescriptionBean.setE_type(Integer.valueOf(e.trim()));
        NodeList languageNode = eidNode.getChildNodes();

        for (int j = 0; j < languageNode.getLength(); j++) {
            Node languageNodes = languageNode.item(j);
            if(!languageNodes.getNodeName().toLowerCase().equals("#text")){
                if(languageNodes.hasChildNodes()) {
                    String nodeValue = languageNodes.getTextContent();
                    // A repeated language element overwrites the earlier value, so the last one in
                    // document order is kept.
                    switch (languageNodes.getNodeName()) {
                        case "EN":
                            eventMappingXMLEIdDescriptionBean.setEN(nodeValue);
                            break;
                        case "TC":
                            eventMappingXMLEIdDescriptionBean.setTC(nodeValue);
                            break;
                        case "JPN":
                            eventMappingXMLEIdDescriptionBean.setJP(nodeValue);
                            break;
                        case "SC":
                            eventMappingXMLEIdDescriptionBean.setSC(nodeValue);
                            break;
                        case "FRA":
                            eventMappingXMLEIdDescriptionBean.setFRA(nodeValue);
                            break;
                        case "GEM":
                            eventMappingXMLEIdDescriptionBean.setGEM(nodeValue);
                            break;
                        case "POL":
                            eventMappingXMLEIdDescriptionBean.setPOL(nodeValue);
                            break;
                        case "PTU":
                            eventMappingXMLEIdDescriptionBean.setPTU(nodeValue);
                            break;
                        case "SPN":
                            eventMappingXMLEIdDescriptionBean.setSPN(nodeValue);
                            break;
                        case "RUS":
                            eventMappingXMLEIdDescriptionBean.setRUS(nodeValue);
                            break;
                        case "ARB":
                            eventMappingXMLEIdDescriptionBean.setARB(nodeValue);
                            break;
                        case "HEB":
                            eventMappingXMLEIdDescriptionBean.setHEB(nodeValue);
                            break;
                        case "HUN":
                            eventMappingXMLEIdDescriptionBean.setHUN(nodeValue);
                            break;
                        case "ITA":
                            eventMappingXMLEIdDescriptionBean.setITA(nodeValue);
                            break;
                        case "CZH":
                            eventMappingXMLEIdDescriptionBean.setCZH(nodeValue);
                            break;
                        case "DAN":
                            eventMappingXMLEIdDescriptionBean.setDAN(nodeValue);
                            break;
                        case "TAI":
                            eventMappingXMLEIdDescriptionBean.setTAI(nodeValue);
                            break;
                        case "NLD":
                            eventMappingXMLEIdDescriptionBean.setNLD(nodeValue);
                            break;
                        case "SRL":
                            eventMappingXMLEIdDescriptionBean.setSRL(nodeValue);
                            break;
                        case "PRS":
                            eventMappingXMLEIdDescriptionBean.setPRS(nodeValue);
                            break;
                        default:

                            break;
                    }
                }
            }
        }

        return eventMappingXMLEIdDescriptionBean;
    }
}
