package miui.mihome.app.screenelement.util;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The choices applied to a lock style (config.xml): Variable nodes (name, type, value) and App
 * nodes (id, name, package, class, action, type, category) under the root node.
 */
public class LockstyleConfig {
    private static final String TAG = "LockstyleConfig";
    private final List<ScreenVariableItem> mVariables = new ArrayList<>();
    private final List<LockstyleAppItem> mApps = new ArrayList<>();

    /** False when the file is missing or malformed. */
    public boolean load(String path) {
        mVariables.clear();
        mApps.clear();
        File file = new File(path);
        if (!file.isFile()) {
            return false;
        }
        Element root;
        try {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
        } catch (Exception e) {
            Log.e(TAG, "fail to parse " + path, e);
            return false;
        }
        NodeList nodes = root.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (!(node instanceof Element)) {
                continue;
            }
            Element e = (Element) node;
            if ("Variable".equals(e.getTagName())) {
                ScreenVariableItem item = new ScreenVariableItem();
                item.name = e.getAttribute("name");
                item.type = e.getAttribute("type");
                item.value = e.getAttribute("value");
                mVariables.add(item);
            } else if ("App".equals(e.getTagName())) {
                LockstyleAppItem item = new LockstyleAppItem();
                item.id = e.getAttribute("id");
                item.name = e.getAttribute("name");
                item.packageName = e.getAttribute("package");
                item.className = e.getAttribute("class");
                item.action = e.getAttribute("action");
                item.type = e.getAttribute("type");
                item.category = e.getAttribute("category");
                mApps.add(item);
            }
        }
        return true;
    }

    public List<ScreenVariableItem> getVariables() {
        return mVariables;
    }

    public List<LockstyleAppItem> getApps() {
        return mApps;
    }
}
