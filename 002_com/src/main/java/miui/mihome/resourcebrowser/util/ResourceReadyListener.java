/*
 * Single-method callback for a ready resource, receiving two strings and a long.
 */
package miui.mihome.resourcebrowser.util;

public interface ResourceReadyListener {
    void onResourceReady(String str, long j, String str2);
}
