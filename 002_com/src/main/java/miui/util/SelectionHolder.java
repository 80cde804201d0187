package miui.util;

public class SelectionHolder {
    public Callbacks item;
    public boolean selected;
}
