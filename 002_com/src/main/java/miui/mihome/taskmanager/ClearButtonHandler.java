/*
 * Every message this handler receives, whatever it contains, makes the clear button schedule
 * another refresh.
 */
package miui.mihome.taskmanager;

import android.os.Handler;
import android.os.Message;

class ClearButtonHandler extends Handler {
    final ClearButton clearButton;

    ClearButtonHandler(ClearButton clearButton) {
        this.clearButton = clearButton;
    }

    @Override
    public void handleMessage(Message message) {
        clearButton.scheduleRefresh();
    }
}
