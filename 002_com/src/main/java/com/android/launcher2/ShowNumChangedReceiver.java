package com.android.launcher2;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Turns count-change broadcasts into application-message updates for the owner's components.
 */
class ShowNumChangedReceiver extends BroadcastReceiver
{

    final BadgeManager owner;

    ShowNumChangedReceiver(BadgeManager badgemanager)
    {
        owner = badgemanager;
    }

    public void onReceive(Context context, Intent intent)
    {
        if ("yulong.intent.action.SHOW_NUM_CHANGED".equals(intent.getAction()))
        {
            String s = intent.getStringExtra("packageName");
            // A missing extra reads as 0, and a count of 0 or less maps to no component, so
            // nothing is sent.
            int i = intent.getIntExtra("showNum", 0);
            ComponentName component = null;
            if (i > 0 && "com.android.mms".equals(s))
                component = owner.mmsComponent;
            if (i > 0 && "com.yulong.android.callhistory".equals(s))
                component = owner.phoneComponent;
            // Unknown package names also leave component null and are ignored.
            if (component != null)
            {
                Intent update = new Intent("android.intent.action.APPLICATION_MESSAGE_UPDATE");
                String s1 = null;
                if (i > 0)
                    s = String.valueOf(i);
                else
                    s = s1;
                update.putExtra("android.intent.extra.update_application_message_text", s);
                // The component is sent in flattened "package/class" form.
                update.putExtra("android.intent.extra.update_application_component_name", component.flattenToString());
                owner.launcher.sendBroadcast(update);
            }
        }
    }
}
