/*
 * Receives task start and finish messages on the main looper and calls the carried LogTask's
 * matching hook; what 0 means start and 1 means finish, and other codes call neither.
 */
package app.log;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handles log task start and finish events.
 */
class DispatchHandler extends Handler {
    final TaskDispatcher dispatcher;

    DispatchHandler(TaskDispatcher ownerDispatcher, Looper main) {
        super(main);
        dispatcher = ownerDispatcher;
    }

    @Override
    public void handleMessage(Message msg) {
        LogTask taskObj = (LogTask) msg.obj;
        if (msg.what == 0 /* TASK_START */) {
            taskObj.onStart();
        }
        else if (msg.what == 1 /* TASK_FINISH */) {
            taskObj.onFinish();
        }
        super.handleMessage(msg);
    }
}
