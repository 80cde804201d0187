/*
 * Source that a mode-2 ListLoadTask checks for readiness and binds itself to.
 */
package miui.mihome.resourcebrowser.widget;

public interface TaskGate<T> {
    void bindTask(ListLoadTask listLoadTask);

    boolean isReady();
}
