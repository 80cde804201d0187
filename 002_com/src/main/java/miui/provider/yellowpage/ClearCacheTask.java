/*
 * Runnable that keeps a context and a number until it runs, then hands both to
 * CancelClickListener.clearCache on whichever thread runs it.
 */
package miui.provider.yellowpage;

import android.content.Context;

final class ClearCacheTask implements Runnable {
    final Context context;
    final String number;

    ClearCacheTask(Context context, String str) {
        this.context = context;
        this.number = str;
    }

    @Override
    public void run() {
        CancelClickListener.clearCache(this.context, this.number);
    }
}
