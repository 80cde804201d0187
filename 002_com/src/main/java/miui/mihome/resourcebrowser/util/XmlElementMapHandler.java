package miui.mihome.resourcebrowser.util;

import java.util.HashMap;

import org.xml.sax.helpers.DefaultHandler;

/**
 * Collects SAX element text into a map keyed by local element name.
 */
class XmlElementMapHandler extends DefaultHandler {

    private String value;
    private HashMap<String, String> elementValues = new HashMap<>();

    XmlElementMapHandler() {
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) {
        // Each call replaces the text held so far.
        this.value = new String(ch, start, length);
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) {
        // A repeated element name overwrites the earlier value.
        this.elementValues.put(localName, this.value);
    }

    public HashMap<String, String> getElementValues() {
        return this.elementValues;
    }
}
