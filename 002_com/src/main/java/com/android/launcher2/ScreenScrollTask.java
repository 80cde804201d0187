/*
 * Sends a scroll message for every workspace screen, starting with the current screen and then
 * fanning out by alternating right and left, with a 50 ms sleep before each later message. The
 * sleep blocks the thread this runs on, while the messages go to the workspace's scrollHandler
 * with what = 1 and the screen index in the bundle.
 */
package com.android.launcher2;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

class ScreenScrollTask implements Runnable {
    final Workspace workspace;

    ScreenScrollTask(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public void run() {
        int screenCount = this.workspace.getScreenCount();
        int rightIndex = this.workspace.getCurrentScreenIndex();
        sendScreenMessage(rightIndex, 0);
        // alternate between the next screen to the right and to the left of the current one
        boolean forward = true;
        int leftIndex = rightIndex;
        // Example with 5 screens and current screen 2: the messages are 2, 3, 1, 4, 0, and step 4
        // returns because neither side has screens left. When one side is used up the other side
        // continues. With 4 screens and current 0 the order is 0, 1, 2, 3. In a non-empty
        // workspace each index is sent exactly once.
        for (int step = 0; step < screenCount; step++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Log.e("Launcher.Workspace", "Thread.sleep exception", e);
            }
            int index;
            if (forward) {
                if (rightIndex + 1 < screenCount) {
                    rightIndex++;
                    index = rightIndex;
                } else {
                    if (leftIndex - 1 < 0) {
                        return;
                    }
                    leftIndex--;
                    index = leftIndex;
                }
                forward = false;
            } else {
                if (leftIndex - 1 >= 0) {
                    leftIndex--;
                    index = leftIndex;
                } else {
                    if (rightIndex + 1 >= screenCount) {
                        return;
                    }
                    rightIndex++;
                    index = rightIndex;
                }
                forward = true;
            }
            sendScreenMessage(index, 0);
        }
    }

    private void sendScreenMessage(int index, long delay) {
        Message msg = new Message();
        msg.what = 1;
        Bundle data = new Bundle();
        data.putInt("index", index);
        msg.setData(data);
        this.workspace.scrollHandler.sendMessageDelayed(msg, delay);
    }
}
