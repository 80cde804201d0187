/*
 * Direction and start offset that GroupedAdapter gives each GroupLoadTask.
 */
package miui.mihome.resourcebrowser.widget;

public class LoadParams {
    public int cursor;
    public boolean fromHead;
}
