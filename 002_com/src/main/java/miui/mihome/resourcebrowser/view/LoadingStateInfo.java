/*
 * Holds loading progress and title; progress starts at -1 and title at null.
 */
package miui.mihome.resourcebrowser.view;

public class LoadingStateInfo {
    public int progress = -1;
    public String title = null;
}
