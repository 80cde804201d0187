/*
 * Adapts the view's screen-snap callback to the detail activity, loading the previews around
 * whichever screen the pager snaps to.
 */
package miui.mihome.resourcebrowser.activity;

class ScreenSnapListener implements miui.mihome.resourcebrowser.view.ScreenSnapListener {

    final ResourceDetailActivity activity;

    ScreenSnapListener(ResourceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void snapToScreen(int whichScreen) {
        activity.loadPreviewsAround(whichScreen);
    }

}
