/*
 * ContentObserver registered by SubInfoCache. Every change notification, whatever selfChange says,
 * starts a new LoadSubInfoTask, so rapid changes start several reloads.
 */
package miui.msim.telephony2;

import android.database.ContentObserver;
import android.os.Handler;

class SubInfoObserver extends ContentObserver {
    final SubInfoCache manager;

    SubInfoObserver(SubInfoCache manager, Handler handler) {
        super(handler);
        this.manager = manager;
    }

    @Override
    public void onChange(boolean selfChange) {
        new LoadSubInfoTask(this.manager).execute(new Void[0]);
    }
}
