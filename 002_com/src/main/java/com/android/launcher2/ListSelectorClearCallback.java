/*
 * Handler callback that, for any message, replaces the list's selector with a ColorDrawable of
 * color 0, which is fully transparent. Because it returns false, the handler's own handleMessage
 * still runs afterwards.
 */
package com.android.launcher2;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

class ListSelectorClearCallback implements Handler.Callback {
    final SettingsListActivity owner;
    final ListView listView;
    
    ListSelectorClearCallback(final SettingsListActivity owner, final ListView listView) {
        this.owner = owner;
        this.listView = listView;
    }
    
    @Override
    public boolean handleMessage(final Message message) {
        this.listView.setSelector(new ColorDrawable(0));
        return false;
    }
}
