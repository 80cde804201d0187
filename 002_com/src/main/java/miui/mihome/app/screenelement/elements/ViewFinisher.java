/*
 * Runnable that adds the overlay when animate is true and otherwise removes the overlay's view.
 */
package miui.mihome.app.screenelement.elements;

class ViewFinisher implements Runnable {
    final boolean animate;
    final OverlayElement overlay;

    ViewFinisher(OverlayElement element, boolean animate) {
        this.overlay = element;
        this.animate = animate;
    }

    @Override
    public void run() {
        if (this.animate) {
            this.overlay.addOverlay();
        } else {
            this.overlay.removeView();
        }
    }
}
