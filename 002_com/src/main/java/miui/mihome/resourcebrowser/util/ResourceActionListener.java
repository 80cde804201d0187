/*
 * Slider actions for batch selection. Previous ends selection, next does nothing, and reset asks
 * the owner to confirm deleting everything.
 */
package miui.mihome.resourcebrowser.util;

import com.android.thememanager.view.SliderActionListener;

class ResourceActionListener implements SliderActionListener {
    final BatchOperationHandler owner;

    ResourceActionListener(BatchOperationHandler batchOperationHandler) {
        this.owner = batchOperationHandler;
    }

    @Override // com.android.thememanager.view.SliderActionListener
    public void onPrevious() {
        this.owner.endSelection();
    }

    @Override // com.android.thememanager.view.SliderActionListener
    public void onNext() {
    }

    @Override // com.android.thememanager.view.SliderActionListener
    public void onReset() {
        this.owner.confirmDeleteAll();
    }
}
