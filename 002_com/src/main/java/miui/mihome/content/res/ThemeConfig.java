package miui.mihome.content.res;

import android.content.res.Resources;
import android.graphics.Color;
import android.util.SparseArray;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Theme values (colors, integers, bools, strings) keyed by the app's resource ids. The default
 * config comes from LayeredResources.sConfigPath; a store reads the same format from its entry
 * VALUES_ENTRY.
 */
public class ThemeConfig {
    static final String VALUES_ENTRY = "theme_values.xml";
    static final String PACKAGE = "com.miui.selterix";
    final SparseArray<Integer> integers = new SparseArray<Integer>();
    final SparseArray<CharSequence> texts = new SparseArray<CharSequence>();

    /** The resources the config was created for. */
    private Resources mResources;

    public Resources getResources() {
        return mResources;
    }

    public static ThemeConfig create(Resources resources) {
        ThemeConfig config = new ThemeConfig();
        config.mResources = resources;
        File file = new File(LayeredResources.sConfigPath);
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                config.parse(in, resources, true, true);
            } catch (Exception e) {
                // An unreadable config leaves no defaults.
            }
        }
        return config;
    }

    /** Reads <color|integer|bool|string name="...">value</...> elements; unknown names are skipped. */
    void parse(InputStream in, Resources resources, boolean readIntegers, boolean readTexts) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, null);
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String type = parser.getName();
            String name = parser.getAttributeValue(null, "name");
            if (name == null) {
                continue;
            }
            int id = resources.getIdentifier(name, type, PACKAGE);
            if (id == 0) {
                continue;
            }
            String value = parser.nextText().trim();
            try {
                if ("string".equals(type)) {
                    if (readTexts) {
                        texts.put(id, value);
                    }
                } else if (readIntegers) {
                    if ("color".equals(type)) {
                        integers.put(id, Color.parseColor(value));
                    } else if ("bool".equals(type)) {
                        integers.put(id, Boolean.parseBoolean(value) ? 1 : 0);
                    } else if ("integer".equals(type)) {
                        integers.put(id, Integer.decode(value));
                    }
                }
            } catch (IllegalArgumentException e) {
                // A malformed value is skipped.
            }
        }
    }

    public Integer getInteger(int resId) {
        return integers.get(resId);
    }

    public CharSequence getText(int resId) {
        return texts.get(resId);
    }
}
