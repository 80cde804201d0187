/*
 * Runs frame loading on the given looper's thread for the DuplicateLoader it wraps.
 */
package miui.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class LooperHandler extends Handler {
    final DuplicateLoader loader;

    LooperHandler(DuplicateLoader duplicateLoader, Looper looper) {
        super(looper);
        this.loader = duplicateLoader;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Message 1 moves one frame from frameLoader into the loader. Only a true result from
            // appendDecoded schedules the next prefetch. Every other message is ignored.
            case 1:
                if (this.loader.appendDecoded(this.loader.frameLoader.takeFrame())) {
                    this.loader.prefetchNext();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
