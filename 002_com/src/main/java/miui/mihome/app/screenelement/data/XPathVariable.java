/*
 * Variable read from an XML element whose readAttributes override takes the xpath and persist
 * attributes.
 */
package miui.mihome.app.screenelement.data;

import org.w3c.dom.Element;

public class XPathVariable extends ContactsDisplayFragment {
    public boolean persist;
    public String xpath;

    public XPathVariable(Element e, VariableRegistry vars) {
        super(e, vars);
    }

    @Override
    protected void readAttributes(Element e) {
        this.xpath = e.getAttribute("xpath");
        // parseBoolean returns true only for "true", ignoring case, so a missing attribute gives
        // false.
        this.persist = Boolean.parseBoolean(e.getAttribute("persist"));
    }
}
