package miui.mihome.app.screenelement.util;

/** A variable that a lock style's config sets on the screen: type is "string" or "number". */
public class ScreenVariableItem {
    public String name;
    public String type;
    public String value;
}
