/*
 * Contract for objects that can be asked to refresh themselves.
 */
package miui.mihome.app.screenelement;

public interface Refreshable2 {
    public void refresh();
}
