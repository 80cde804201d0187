/*
 * Click handler that calls openMenu() on its ResourceOperationView, whichever view was clicked.
 */
package miui.mihome.resourcebrowser.view;

import android.view.View;

class MenuActionClickListener implements View.OnClickListener {
    final ResourceOperationView operationView;

    MenuActionClickListener(ResourceOperationView operationView) {
        this.operationView = operationView;
    }

    @Override
    public void onClick(View view) {
        this.operationView.openMenu();
    }
}
