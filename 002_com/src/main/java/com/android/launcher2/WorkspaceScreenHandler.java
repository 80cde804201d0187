/*
 * Handler that, for message code 1, reads the screen index from the message's data bundle and asks
 * that workspace screen to update its layout; other codes are ignored.
 */
package com.android.launcher2;

import android.os.Handler;
import android.os.Message;

class WorkspaceScreenHandler extends Handler {
    final Workspace workspace;

    WorkspaceScreenHandler(final Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public void handleMessage(Message message) {
        int action = message.what;

        switch (action) {
            case 1:
                int index = message.getData().getInt("index");
                // The screen is cast to CellScreen, and a null screen is skipped.
                CellScreen screen = (CellScreen) workspace.getScreen(index);
                if (screen != null) {
                    screen.updateLayout();
                }
                break;
        }

    }
}
