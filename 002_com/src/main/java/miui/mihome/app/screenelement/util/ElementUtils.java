package miui.mihome.app.screenelement.util;

import android.graphics.PorterDuff;
import android.text.TextUtils;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import miui.mihome.app.screenelement.data.VariableRegistry;

/** Helpers of the screen element engine: manifest XML attributes and children, names, numbers. */
public class ElementUtils {
    /** Whole numbers without a fraction ("3", not "3.0"); others as Double.toString gives them. */
    public static String doubleToString(double value) {
        if (value == Math.rint(value) && !Double.isInfinite(value) && Math.abs(value) < 1e15) {
            return Long.toString((long) value);
        }
        return Double.toString(value);
    }

    /** The first direct child element with the tag, or null (also for a null parent). */
    public static Element getChild(Element parent, String tag) {
        if (parent == null) {
            return null;
        }
        NodeList children = parent.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node node = children.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE && tag.equals(node.getNodeName())) {
                return (Element) node;
            }
        }
        return null;
    }

    /** Tells the callback of each direct child element with the tag (every one for a null tag). */
    public static void forEachChild(Element parent, String tag, ElementCallback callback) {
        if (parent == null) {
            return;
        }
        NodeList children = parent.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node node = children.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE && (tag == null || tag.equals(node.getNodeName()))) {
                callback.onElement((Element) node);
            }
        }
    }

    public static Element findChild(Element parent, String tag) {
        return getChild(parent, tag);
    }

    public static long getLongAttribute(Element ele, String name) {
        try {
            return Long.parseLong(ele.getAttribute(name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int getIntAttribute(Element ele, String name, int defaultValue) {
        try {
            return Integer.parseInt(ele.getAttribute(name));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int getAttrAsInt(Element ele, String name, int defaultValue) {
        return getIntAttribute(ele, name, defaultValue);
    }

    public static float getFloatAttribute(Element ele, String name, float defaultValue) {
        try {
            return Float.parseFloat(ele.getAttribute(name));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static float readFloat(Element ele, String name, float defaultValue) {
        return getFloatAttribute(ele, name, defaultValue);
    }

    /** Two alphas (0 to 255) applied one over the other. */
    public static int mixAlpha(int alpha1, int alpha2) {
        return alpha1 * alpha2 / 255;
    }

    public static boolean equals(String a, String b) {
        return TextUtils.equals(a, b);
    }

    /** "clock.png" with suffix "3" gives "clock_3.png"; a name without extension gets "_3" at its end. */
    public static String addFileNameSuffix(String src, String suffix) {
        int dot = src.lastIndexOf('.');
        if (dot < 0 || dot < src.lastIndexOf('/')) {
            return src + "_" + suffix;
        }
        return src.substring(0, dot) + "_" + suffix + src.substring(dot);
    }

    /** The number variable's value, 0 when it holds none. */
    public static double getVariableNumber(String name, VariableRegistry registry) {
        Double value = registry.getNumber(registry.registerNumberVariable(name));
        return value == null ? 0 : value.doubleValue();
    }

    /** The PorterDuff mode named by the text in any case ("src_over", "MULTIPLY"); SRC_OVER when none matches. */
    public static PorterDuff.Mode getPorterDuffMode(String name) {
        if (!TextUtils.isEmpty(name)) {
            for (PorterDuff.Mode mode : PorterDuff.Mode.values()) {
                if (mode.name().equalsIgnoreCase(name)) {
                    return mode;
                }
            }
        }
        return PorterDuff.Mode.SRC_OVER;
    }

    /** An intent action that can't be sent: none at all (an Intent node or app slot without one). */
    public static boolean isInvalidAction(String action) {
        return action == null;
    }
}
