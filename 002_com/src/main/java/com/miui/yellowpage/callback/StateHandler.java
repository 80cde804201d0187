/*
 * Handler callback that, for messages whose what is 0, passes message.obj as a BaseResult.State to
 * ResultCallback.onStateResult; it ignores other codes.
 */
package com.miui.yellowpage.callback;

import android.os.Handler;
import android.os.Message;

import com.miui.yellowpage.request.BaseResult;

public class StateHandler implements Handler.Callback {
    final ResultCallback resultCallback;

    public StateHandler(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 0:
                this.resultCallback.onStateResult((BaseResult.State) message.obj);
                break;
        }
        // Returning false lets the Handler also run its own handleMessage after this callback.
        return false;
    }
}
