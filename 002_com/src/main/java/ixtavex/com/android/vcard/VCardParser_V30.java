package ixtavex.com.android.vcard;

/** The vCard 3.0 parser. */
public class VCardParser_V30 extends VCardParser {
    protected String getVersion() {
        return "3.0";
    }

    protected boolean allowsSoftLineBreaks() {
        return false;
    }
}
