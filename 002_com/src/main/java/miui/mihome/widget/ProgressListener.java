/*
 * Callback run, without arguments, whenever some progress value changes.
 */
package miui.mihome.widget;

public interface ProgressListener {
    void onProgressChanged();
}
