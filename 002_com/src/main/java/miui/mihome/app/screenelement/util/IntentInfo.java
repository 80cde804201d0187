package miui.mihome.app.screenelement.util;

import org.w3c.dom.Element;

/** The intent an IntentCommand sends: its id and the action, type, category and component parts. */
public class IntentInfo {
    public String id;
    public String action;
    public String type;
    public String category;
    public String packageName;
    public String className;

    /** From the attributes id, action, type, category, package and class of the node. */
    public static IntentInfo parse(Element ele) {
        IntentInfo info = new IntentInfo();
        info.id = ele.getAttribute("id");
        info.action = ele.getAttribute("action");
        info.type = ele.getAttribute("type");
        info.category = ele.getAttribute("category");
        info.packageName = ele.getAttribute("package");
        info.className = ele.getAttribute("class");
        return info;
    }
}
