/*
 * Handler for ResourceOperationView: on message 0 it reads the handler's loading info and shows
 * the loading view with its title.
 */
package miui.mihome.resourcebrowser.view;

import android.os.Handler;
import android.os.Message;

class ResourceOperationViewHandler extends Handler {
    final ResourceOperationView operationView;

    ResourceOperationViewHandler(ResourceOperationView operationView) {
        this.operationView = operationView;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            LoadingStateInfo info = this.operationView.handler.getLoadingStateInfo();
            // Both progress 0, as set when a task starts, and the default -1 fail this test.
            if (info.progress > 0) {
                this.operationView.showLoading(true, info.title);
            }
        }
    }
}
