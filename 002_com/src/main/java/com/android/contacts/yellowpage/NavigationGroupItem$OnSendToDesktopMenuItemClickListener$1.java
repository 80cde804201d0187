/*
 * Creates a home-screen shortcut for a sub-item. doInBackground scales the sub-item's icon on a
 * worker thread. onPostExecute then runs on the main thread: it builds the target Intent and an
 * install-shortcut broadcast carrying the name, icon and target, sends it, recycles the bitmap and
 * shows a toast. The data entry and sub-item are read from the enclosing listener.
 */
package com.android.contacts.yellowpage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.android.contacts.ContactsUtils;

class NavigationGroupItem$OnSendToDesktopMenuItemClickListener$1 extends AsyncTask<Void, Void, Bitmap> {
    final NavigationGroupItem$OnSendToDesktopMenuItemClickListener this$1;

    NavigationGroupItem$OnSendToDesktopMenuItemClickListener$1(NavigationGroupItem$OnSendToDesktopMenuItemClickListener this$1) {
        this.this$1 = this$1;
    }

    public void onPostExecute(Bitmap result) {
        Intent action = this.this$1.dataEntry.getIntent();
        // The source is marked as "launcher". The new-task and clear-task flags make a launch from
        // the shortcut start in a fresh task.
        action.putExtra("source", "launcher");
        action.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Intent intent = new Intent();
        // setPackage limits the broadcast to receivers in this app's own package.
        intent.setPackage(this.this$1.this$0.getContext().getPackageName());
        intent.putExtra("android.intent.extra.shortcut.ICON", result);
        intent.putExtra("android.intent.extra.shortcut.INTENT", action);
        intent.putExtra("android.intent.extra.CUSTOMIZED_ICON_SHORTCUT", true);
        intent.putExtra("android.intent.extra.shortcut.NAME", this.this$1.dataEntry.getName());
        intent.setAction(ContactsUtils.getInstallShortcutAction());
        this.this$1.this$0.getContext().sendBroadcast(intent);
        // The bitmap is recycled right after the send and must not be used after this line.
        result.recycle();
        Toast.makeText(this.this$1.this$0.getContext(), 2131496280, Toast.LENGTH_LONG).show();
    }

    /**
     * Scales the sub-item's current icon to the shortcut size, padded by the border width (both
     * from dimension resources).
     */
    protected Bitmap doInBackground(Void... params) {
        int offSet = this.this$1.this$0.getContext().getResources().getDimensionPixelSize(2131362551);
        return ContactsUtils.resizeBitmapWithPadding(this.this$1.subItem.getIconBitmap(), offSet, this.this$1.this$0.getContext().getResources().getDimensionPixelOffset(2131362552));
    }
}
