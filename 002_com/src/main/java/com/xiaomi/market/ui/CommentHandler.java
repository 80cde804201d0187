/*
 * Runs comment work for EditCommentActivity on a background looper. Message 0 submits a comment
 * from its pair of text and number; message 1 quits the activity's handler thread and clears the
 * activity's reference to this handler.
 */
package com.xiaomi.market.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

class CommentHandler extends Handler {
    final EditCommentActivity activity;

    public CommentHandler(EditCommentActivity owner, Looper lopper) {
        super(lopper);
        activity = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                Pair<String, Integer> pair = (Pair<String, Integer>) msg.obj;
                // byteValue narrows the Integer, so values outside -128 to 127 wrap, e.g. 200
                // becomes -56.
                activity.submitComment(pair.first, pair.second.byteValue());
                break;
            }
            case 1: {
                activity.mHandlerThread.getLooper()
                        .quit();
                activity.commentHandler = null;
                break;
            }
            default:
                break;
        }
    }
}
