/*
 * Runnable that calls refresh on its image element; it is posted when the element becomes visible.
 */
package miui.mihome.app.screenelement.elements;

class UpdateRunnable implements Runnable {
    final ImageScreenElement This;

    UpdateRunnable(ImageScreenElement imageScreenElement) {
        This = imageScreenElement;
    }

    @Override
    public void run() {
        This.refresh();
    }
}
