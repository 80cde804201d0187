/*
 * When run, calls the workspace's startHideSlideBar, so the hide can be queued as a Runnable.
 */
package miui.mihome.widget;

class HideSlideBarRunnable implements Runnable {
    final PagedScreenView workspace;

    HideSlideBarRunnable(PagedScreenView pagedScreenView) {
        workspace = pagedScreenView;
    }

    @Override
    public void run() {
        workspace.startHideSlideBar();
    }
}
