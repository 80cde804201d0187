/*
 * Forwards screen changes from the screen view to PreviewController by mapping a screen index to
 * the position stored as that screen's Integer tag.
 */
package miui.mihome.resourcebrowser.util;

class ScreenChangeListener implements miui.mihome.resourcebrowser.view.ScreenChangeListener {

    final PreviewController screenController;

    ScreenChangeListener(PreviewController controller) {
        screenController = controller;
    }

    @Override
    public void snapToScreen(int lastScreenIndex, int currentScreenIndex) {
        if (screenController.screenView.getScreen(currentScreenIndex) != null
                && (lastScreenIndex < currentScreenIndex || screenController.isFullScreen())) {
            screenController.setCurrentScreen((Integer) (screenController.screenView.getScreen(currentScreenIndex).getTag()));
        }
    }

    @Override
    public void setCurrentScreen(int position) {
        if (screenController.screenView.getScreen(position) != null) {
            screenController.setCurrentScreen((Integer) (screenController.screenView.getScreen(position).getTag()));
        }
    }
}
