/*
 * Runs comment work on the looper it is given. Message 0 submits a comment from a (text, number)
 * pair, and message 1 quits the activity's handler thread looper and clears the activity's handler
 * reference.
 */
package com.xiaomi.market.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

class EditCommentHandler extends Handler {
    final EditCommentActivity activity;

    public EditCommentHandler(EditCommentActivity commentActivity, Looper looper) {
        super(looper);
        activity = commentActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                Pair<String, Integer> info = (Pair<String, Integer>) msg.obj;
                // byteValue keeps only the low eight bits, e.g. 300 becomes 44.
                activity.submitComment(((String) info.first), ((Integer) info.second).byteValue());
                break;
            }
            case 1: {
                activity.mHandlerThread.getLooper().quit();
                activity.commentHandler = null;
                break;
            }
        }
    }
}
