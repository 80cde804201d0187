/*
 * Forwards each content change to its ContentUriElement as a broadcast with a null context and
 * intent, with the selfChange flag boxed as the payload. Debug builds also log the flag.
 */
package miui.mihome.app.screenelement;

import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;

import com.xiaomi.common.library.CommonConstants;

class ContentChangeObserver extends ContentObserver {
    final ContentUriElement owner;

    ContentChangeObserver(ContentUriElement contentUriElement, Handler handler) {
        super(handler);
        this.owner = contentUriElement;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (CommonConstants.IS_DEBUG) {
            Log.i("NotifierManager", "ContentChangeNotifier onNotify: " + selfChange);
        }
        this.owner.onBroadcast(null, null, Boolean.valueOf(selfChange));
    }
}
