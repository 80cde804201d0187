/*
 * Routes a click on the secondary action button by the State tag on the clicked view: DOWNLOAD,
 * BUY, EXCHANGE or UPDATE, each calling its own ResourceOperationView method.
 */
package miui.mihome.resourcebrowser.view;

import android.view.View;

import miui.mihome.resourcebrowser.view.ResourceOperationView.State;

class SecondaryActionClickListener implements View.OnClickListener {
    final ResourceOperationView operationView;

    SecondaryActionClickListener(ResourceOperationView operationView) {
        this.operationView = operationView;
    }

    @Override
    public void onClick(View view) {
        // The view is not disabled before dispatch, and a tag outside these four states is
        // ignored.
        State state = (State) view.getTag();
        if (state == State.DOWNLOAD) {
            this.operationView.onDownload();
        } else if (state == State.BUY) {
            this.operationView.onBuy();
        } else if (state == State.EXCHANGE) {
            this.operationView.exchange();
        } else if (state == State.UPDATE) {
            this.operationView.onUpdate();
        }
    }
}
