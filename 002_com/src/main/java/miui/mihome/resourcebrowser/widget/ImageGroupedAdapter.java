/*
 * Adds a hook, off by default, that makes ImageDecodeTask decode as RGB_565.
 */
package miui.mihome.resourcebrowser.widget;

public abstract class ImageGroupedAdapter<T> extends GroupedAdapter<T> {
    protected boolean usesRgb565() {
        return false;
    }
}
