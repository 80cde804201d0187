/*
 * Runs a handshake with a target package's icon panel: startShortcutWidget registers for panel
 * commands, sends the panel a snapshot of the view and remembers that view. A hide command hides
 * the view and answers ok; an ok command, or the activity resuming or stopping, ends the session,
 * unregisters and shows the view again. While a view is remembered a session is active and further
 * starts do nothing.
 */
package com.android.launcher2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.view.View;

class Launcher$ShortcutWidgetLoader extends BroadcastReceiver
{
    /**
     * One filter for the command action, reused each time the receiver registers.
     */
    private IntentFilter mCommandAction;
    private View mLastShortcutWidgetView;
    private String mTargetPackage;
    final /* synthetic */ Launcher this$0;
    
    Launcher$ShortcutWidgetLoader(final Launcher this$0) {
        this.this$0 = this$0;
        this.mCommandAction = new IntentFilter("miui.intent.action.ICON_PANEL_COMMAND");
    }
    
    /**
     * Unregisters only when a view is remembered, since only then is the receiver registered;
     * unregistering an unregistered receiver throws IllegalArgumentException.
     */
    private void stopShortcutWidget(final Context context) {
        if (this.mLastShortcutWidgetView != null) {
            context.unregisterReceiver((BroadcastReceiver)this);
            // A view with no window token is detached, so only attached views are made visible
            // again.
            if (this.mLastShortcutWidgetView.getWindowToken() != null) {
                this.mLastShortcutWidgetView.setVisibility(View.VISIBLE);
            }
            this.mLastShortcutWidgetView = null;
        }
    }
    
    public boolean isLaunching() {
        return this.mLastShortcutWidgetView != null;
    }
    
    public void onActivityResume(final Context context) {
        this.stopShortcutWidget(context);
    }
    
    public void onActivityStop(final Context context) {
        this.stopShortcutWidget(context);
    }
    
    public void onReceive(final Context context, final Intent intent) {
        // Commands that come when no session is active are ignored.
        if (this.mLastShortcutWidgetView != null) {
            final String stringExtra = intent.getStringExtra("miui.intent.extra.ICON_PANEL_COMMAND");
            if ("hide".equals(stringExtra)) {
                this.mLastShortcutWidgetView.setVisibility(View.INVISIBLE);
                // The received intent is reused as the reply: its action and package are reset and
                // the command extra becomes ok, so any other extras it carried go back too.
                intent.setAction("miui.intent.action.ICON_PANEL_COMMAND");
                intent.setPackage(this.mTargetPackage);
                intent.putExtra("miui.intent.extra.ICON_PANEL_COMMAND", "ok");
                context.sendBroadcast(intent);
            }
            else if ("ok".equals(stringExtra)) {
                this.stopShortcutWidget(context);
            }
        }
    }
    
    public void startShortcutWidget(final Context context, final View mLastShortcutWidgetView, final String mTargetPackage) {
        if (this.mLastShortcutWidgetView == null) {
            this.mLastShortcutWidgetView = mLastShortcutWidgetView;
            this.mTargetPackage = mTargetPackage;
            context.registerReceiver((BroadcastReceiver)this, this.mCommandAction);
            final Intent intent = new Intent("miui.intent.action.ICON_PANEL");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setPackage(mTargetPackage);
            // A null bitmap only leaves out the icon extra; the panel is still started.
            final Bitmap viewBitmap = DragController.createViewBitmap(mLastShortcutWidgetView, 1.0f);
            if (viewBitmap != null) {
                intent.putExtra("miui.intent.extra.ICON", viewBitmap);
            }
            this.this$0.startActivity(intent, mLastShortcutWidgetView.getTag(), mLastShortcutWidgetView);
        }
    }
}
