package ixtavex.com.android.vcard;

/** The vCard 2.1 parser: quoted-printable values may break their lines with a trailing '='. */
public class VCardParser_V21 extends VCardParser {
    protected String getVersion() {
        return "2.1";
    }

    protected boolean allowsSoftLineBreaks() {
        return true;
    }
}
