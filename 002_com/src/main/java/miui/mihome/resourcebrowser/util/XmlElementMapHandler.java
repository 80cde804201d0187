/*
 * SAX handler that maps each element's local name to its text. A name seen again overwrites the
 * earlier value, and an element with no text maps to null.
 */
package miui.mihome.resourcebrowser.util;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

class XmlElementMapHandler extends DefaultHandler {

    private String value;
    private HashMap<String, String> elementValues = new HashMap<>();

    XmlElementMapHandler() {
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        this.value = null;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) {
        // Each call appends to the text held so far.
        String chunk = new String(ch, start, length);
        this.value = this.value == null ? chunk : this.value + chunk;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) {
        // Child elements reset the buffer, so for <a>x<b>y</b>z</a>, b maps to y and a maps to z.
        this.elementValues.put(localName, this.value);
        this.value = null;
    }

    /**
     * Returns the live map, not a copy.
     */
    public HashMap<String, String> getElementValues() {
        return this.elementValues;
    }
}
