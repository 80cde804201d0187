package ixtavex.com.android.internal.telephony.gsm;

import android.os.Environment;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

/**
 * The names that the phone shows for operators: those of the platform's spn-conf.xml
 * (spnOverride numeric="46000" spn="..."), read once. Operators that stand for one network under
 * several codes (China Mobile 46000/46002/46007, China Unicom 46001/46006, China Telecom
 * 46003/46005/46011) answer to its first code.
 */
public class MiuiSpnOverride {
    private static final String PARTNER_SPN_OVERRIDE_PATH = "etc/spn-conf.xml";
    private static MiuiSpnOverride sInstance;
    private final HashMap<String, String> mSpns = new HashMap<String, String>();

    private MiuiSpnOverride() {
        load(new File(Environment.getRootDirectory(), PARTNER_SPN_OVERRIDE_PATH));
    }

    public static synchronized MiuiSpnOverride getInstance() {
        if (sInstance == null) {
            sInstance = new MiuiSpnOverride();
        }
        return sInstance;
    }

    public String getEquivalentOperatorNumeric(String operator) {
        if ("46002".equals(operator) || "46007".equals(operator)) {
            return "46000";
        }
        if ("46006".equals(operator)) {
            return "46001";
        }
        if ("46005".equals(operator) || "46011".equals(operator)) {
            return "46003";
        }
        return operator;
    }

    /** The configured name of the operator or of its equivalent, or null. */
    public String getSpn(String operator) {
        String spn = getSpnFromConfig(operator);
        return spn != null ? spn : getSpnFromConfig(getEquivalentOperatorNumeric(operator));
    }

    /** The name that the file gives for exactly this operator code, or null. */
    public String getSpnFromConfig(String operator) {
        return operator == null ? null : mSpns.get(operator);
    }

    private void load(File file) {
        FileReader reader = null;
        try {
            reader = new FileReader(file);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(reader);
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG && "spnOverride".equals(parser.getName())) {
                    String numeric = parser.getAttributeValue(null, "numeric");
                    String spn = parser.getAttributeValue(null, "spn");
                    if (numeric != null && spn != null) {
                        mSpns.put(numeric, spn);
                    }
                }
            }
        } catch (IOException e) {
            // no such file on this phone: no overrides
        } catch (XmlPullParserException e) {
            // a broken file gives the overrides read so far
        } finally {
            ming.util.IOUtils.closeQuietly(reader);
        }
    }
}
