/*
 * Runs bindPreferences on the fragment when a message with what 0 arrives; the fragment posts
 * these through scheduleBind, and other codes are ignored.
 */
package ixtavex.android.preference;

import android.os.Handler;
import android.os.Message;

class PreferenceHandler extends Handler {
    final PreferenceListFragment fragment;

    PreferenceHandler(PreferenceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                fragment.bindPreferences();
                break;
            default:
                break;
        }
    }
}
