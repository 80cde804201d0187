/*
 * Dialog OK handler that starts the platform resolver activity from package "android" with a HOME
 * intent, so the user picks among the installed home apps. It then shows a short toast with a
 * recommendation text.
 */
package com.miui.home.main;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.miui.home.R;

class ResolverClickListener implements DialogInterface.OnClickListener {
   final ChooseHomeClickListener owner;

   ResolverClickListener(ChooseHomeClickListener paramDefaultHomeActivity) {
           this.owner = paramDefaultHomeActivity;
   }

   public void onClick(DialogInterface paramDialogInterface, int paramInt) {
           Intent localIntent = new Intent();
           localIntent.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
           // fillHomeIntent adds the action and categories to this intent, which already names the
           // resolver component explicitly.
           this.owner.activity.startActivity(LockHomeKeyActivity.fillHomeIntent(localIntent));
           Toast.makeText(this.owner.activity.getApplicationContext(), this.owner.activity.getString(R.string.recommend_response_start), Toast.LENGTH_SHORT).show();
  }
}
