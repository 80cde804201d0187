/*
 * Runs a handshake with an external icon-panel activity. showIconPanel records the tapped view and
 * package, registers this receiver for panel commands, and starts the panel with a bitmap snapshot
 * of the view. The panel then broadcasts commands: "hide" makes the view invisible and sends "ok"
 * back to the panel's package, and an incoming "ok" ends the session. dismiss, which also runs on
 * host pause and destroy, unregisters the receiver and makes the view visible again.
 */
package com.android.launcher2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.view.View;

class IconPanelReceiver extends BroadcastReceiver
{

    IconPanelReceiver(Launcher launcher)
    {
        filter = new IntentFilter("miui.intent.action.ICON_PANEL_COMMAND");
        this.launcher = launcher;
    }

    public void showIconPanel(Context context, View view, String pkg)
    {
        // Only one panel at a time: a non-null iconView means a session is open, so the request is
        // ignored.
        if(iconView != null)
            return;
        iconView = view;
        packageName = pkg;
        // The receiver is registered before the activity starts, so commands sent right away are
        // still received.
        context.registerReceiver(this, filter);
        Intent intent = new Intent("miui.intent.action.ICON_PANEL");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setPackage(packageName);
        Bitmap bitmap = DragController.createViewBitmap(view, 1.0F);
        // A null snapshot only leaves the icon extra out of the intent.
        if(bitmap != null)
            intent.putExtra("miui.intent.extra.ICON", bitmap);
        launcher.startActivity(intent, view.getTag(), view);
    }

    /**
     * Unregisters and releases the view only while a panel is open. The view is restored only while
     * it is still attached to a window.
     */
    private void dismiss(Context context)
    {
        if(iconView != null)
        {
            context.unregisterReceiver(this);
            if(iconView.getWindowToken() != null)
            {
                iconView.setVisibility(View.VISIBLE);
            }
            iconView = null;
        }
    }

    public void onHostPause(Context context)
    {
        dismiss(context);
    }

    public void onHostDestroy(Context context)
    {
        dismiss(context);
    }

    public void onReceive(Context context, Intent intent)
    {
        // Commands that arrive while no session is open are ignored.
        if(iconView != null)
        {
            String cmd = intent.getStringExtra("miui.intent.extra.ICON_PANEL_COMMAND");
            if("hide".equals(cmd))
            {
                iconView.setVisibility(View.INVISIBLE);
                // The received intent is reused as the reply and keeps its other extras; only the
                // command is overwritten.
                intent.setAction("miui.intent.action.ICON_PANEL_COMMAND");
                intent.setPackage(packageName);
                intent.putExtra("miui.intent.extra.ICON_PANEL_COMMAND", "ok");
                context.sendBroadcast(intent);
            } else
            if("ok".equals(cmd))
                dismiss(context);
        }
    }

    final Launcher launcher;
    private View iconView;
    private String packageName;
    private IntentFilter filter;
}
