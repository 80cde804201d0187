/*
 * Callback told when the image for a given key finishes loading.
 */
package miui.mihome.app.screenelement;

public interface ImageLoadListener {
    void onImageLoaded(String url, ImageEntry entry);
}
