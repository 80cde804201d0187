/*
 * Click handler that opens the resource detail by calling openDetail() on its
 * ResourceOperationView, ignoring which view was clicked.
 */
package miui.mihome.resourcebrowser.view;

import android.view.View;

class DetailActionClickListener implements View.OnClickListener {
    final ResourceOperationView operationView;

    DetailActionClickListener(ResourceOperationView operationView) {
        this.operationView = operationView;
    }

    @Override
    public void onClick(View view) {
        this.operationView.openDetail();
    }
}
