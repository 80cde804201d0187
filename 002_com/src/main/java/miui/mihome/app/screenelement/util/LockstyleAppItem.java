package miui.mihome.app.screenelement.util;

/** An app that a lock style's config binds to the id of a slider action. */
public class LockstyleAppItem {
    public String id;
    public String name;
    public String packageName;
    public String className;
    public String action;
    public String type;
    public String category;
}
