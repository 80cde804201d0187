/*
 * Reads the raw XML resource R.raw.mms once, at construction, into a list of Carrier objects, then
 * looks carriers up by mcc and mnc. The constructor builds a DOM parser and calls init. init
 * parses the resource and passes the root element to loadCarriers, which fills the list that
 * findCarrier later scans. Parse or load failures are only logged, so lookups may then see an
 * empty or partly filled list.
 */
package com.xiaomi.mms.apn;

import android.content.Context;
import android.util.Log;

import com.miui.selterix.R;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ApnHelper {
    private DocumentBuilder builder;
    private List<Carrier> carriers;
    private Context mContext;
    private Element root;

    public ApnHelper(Context context) {
        this.mContext = context;
        DocumentBuilderFactory newInstance = DocumentBuilderFactory.newInstance();
        try {
            // The list is created before the parser. If parser setup throws, init never runs, and
            // findCarrier returns null instead of failing.
            this.carriers = new ArrayList();
            this.builder = newInstance.newDocumentBuilder();
            init();
        } catch (ParserConfigurationException e) {
            Log.d("ApnHelper", e.toString());
        }
    }

    private void init() {
        try {
            // Any exception while parsing or loading is logged and swallowed, and carriers already
            // added stay in the list.
            this.root = this.builder.parse(this.mContext.getResources().openRawResource(R.raw.mms)).getDocumentElement();
            loadCarriers();
        } catch (Exception e) {
            Log.d("ApnHelper", "init apn info error : " + e.toString());
        }
    }

    /**
     * Each direct element child of the root becomes one Carrier built from its iso, mcc and mnc
     * attributes. Type 1 is Node.ELEMENT_NODE, so whitespace text nodes are skipped. A missing
     * attribute, or a non-numeric mcc or mnc, throws and ends loading inside init's catch.
     */
    private void loadCarriers() {
        NodeList childNodes = this.root.getChildNodes();
        if (childNodes != null) {
            for (int i = 0; i < childNodes.getLength(); i++) {
                Node item = childNodes.item(i);
                if (item != null) {
                    if (item.getNodeType() == 1) {
                        String nodeValue = item.getAttributes().getNamedItem("iso").getNodeValue();
                        String nodeValue2 = item.getAttributes().getNamedItem("mcc").getNodeValue();
                        String nodeValue3 = item.getAttributes().getNamedItem("mnc").getNodeValue();
                        // mcc and mnc are parsed as decimal ints, so an mnc of "01" and one of "1"
                        // both become 1.
                        Carrier carrier = new Carrier(nodeValue, Integer.parseInt(nodeValue2), Integer.parseInt(nodeValue3));
                        Node firstChild = item.getFirstChild();
                        // Children named carrier (in any case) add display names, and children
                        // named apn each add one MmsApn, in document order.
                        while (firstChild != null) {
                            if (firstChild.getNodeType() == 1) {
                                if (firstChild.getNodeName().equalsIgnoreCase("carrier")) {
                                    carrier.addName(firstChild.getTextContent());
                                }
                                if (firstChild.getNodeName().equalsIgnoreCase("apn")) {
                                    String nodeValue4 = firstChild.getAttributes().getNamedItem("name").getNodeValue();
                                    String nodeValue5 = firstChild.getAttributes().getNamedItem("mmsc").getNodeValue();
                                    String nodeValue6 = firstChild.getAttributes().getNamedItem("mmsport").getNodeValue();
                                    String nodeValue7 = firstChild.getAttributes().getNamedItem("mmsproxy").getNodeValue();
                                    // The MmsApn constructor takes the proxy before the port, so
                                    // mmsproxy is passed ahead of the parsed mmsport.
                                    carrier.addApn(new MmsApn(nodeValue4, nodeValue5, nodeValue7, Integer.parseInt(nodeValue6)));
                                }
                            }
                            firstChild = firstChild.getNextSibling();
                        }
                        this.carriers.add(carrier);
                    }
                }
            }
        }
    }

    /**
     * Scans in file order and returns the first carrier matching both codes, so later duplicates
     * are never returned. Returns null when nothing matches.
     */
    public Carrier findCarrier(int mcc, int mnc) {
        for (Carrier next : this.carriers) {
            if (mcc == next.getMcc() && mnc == next.getMnc()) {
                return next;
            }
        }
        return null;
    }
}
