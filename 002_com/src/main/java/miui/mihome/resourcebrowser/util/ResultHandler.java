/*
 * Delivers BitmapLoader results on this handler's thread. what 0 calls onLoaded and what 1 calls
 * onFailed, passing the message's pair of strings and a flag that is true when arg1 is 0. Other
 * what values, or a missing loadListener, drop the message.
 */
package miui.mihome.resourcebrowser.util;

import android.os.Handler;
import android.os.Message;
import android.util.Pair;

class ResultHandler extends Handler {
    final BitmapLoader owner;

    ResultHandler(final BitmapLoader owner) {
        super();
        this.owner = owner;
    }

    public void handleMessage(final Message message) {
        final Pair pair = (Pair) message.obj;
        final boolean b = message.arg1 == 0;
        if (message.what == 0) {
            if (this.owner.loadListener != null) {
                this.owner.loadListener.onLoaded(b, (String) pair.first, (String) pair.second);
            }
        } else if (message.what == 1 && this.owner.loadListener != null) {
            this.owner.loadListener.onFailed(b, (String) pair.first, (String) pair.second);
        }
    }
}
