/*
 * Broadcast receiver that relaunches the launcher activity with the restart request extra set to
 * true when the locale changes; any other action is ignored.
 */
package com.android.launcher2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class Launcher$ConfigurationChangeReceiver extends BroadcastReceiver
{
    final /* synthetic */ Launcher this$0;
    
    Launcher$ConfigurationChangeReceiver(final Launcher this$0) {
        this.this$0 = this$0;
    }
    
    public void onReceive(final Context context, final Intent intent) {
        if ("android.intent.action.LOCALE_CHANGED".equals(intent.getAction())) {
            // CLEAR_TOP with SINGLE_TOP hands the intent to an existing instance on top through
            // onNewIntent instead of stacking a new one.
            final Intent addFlags = new Intent(context, Launcher.class).setAction("android.intent.action.MAIN").addCategory("android.intent.category.DEFAULT").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            addFlags.putExtra(Launcher.RESTART_REQUEST, true);
            context.startActivity(addFlags);
        }
    }
}
