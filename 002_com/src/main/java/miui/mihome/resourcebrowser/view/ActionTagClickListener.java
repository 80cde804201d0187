/*
 * Routes a click on the main action button to the ResourceOperationView method matching the State
 * stored as the clicked view's tag: PICK, APPLY, TRIAL (which calls onMagic) or DOWNLOAD.
 */
package miui.mihome.resourcebrowser.view;

import android.view.View;

import miui.mihome.resourcebrowser.view.ResourceOperationView.State;

class ActionTagClickListener implements View.OnClickListener {
    final ResourceOperationView operationView;

    ActionTagClickListener(ResourceOperationView operationView) {
        this.operationView = operationView;
    }

    @Override
    public void onClick(View view) {
        // Runs on every click, even when the tag matches none of the four states below and nothing
        // else happens.
        this.operationView.disableTemporarily(view);
        State state = (State) view.getTag();
        if (state == State.PICK) {
            this.operationView.onPick();
        } else if (state == State.APPLY) {
            this.operationView.onApply();
        } else if (state == State.TRIAL) {
            this.operationView.onMagic();
        } else if (state == State.DOWNLOAD) {
            this.operationView.onDownload();
        }
    }
}
