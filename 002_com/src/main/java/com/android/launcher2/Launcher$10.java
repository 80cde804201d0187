/*
 * Click listener for an options dialog: it dismisses the dialog and maps the chosen index to one
 * action, such as entering an editing state, picking a wallpaper, opening the theme manager
 * screens, firing the settings intent or opening the preference activity.
 */
package com.android.launcher2;

import android.content.DialogInterface;
import android.content.Intent;

import com.miui.home.main.ThemeManagerMainActivity;

class Launcher$10 implements DialogInterface.OnClickListener
{
    final /* synthetic */ Launcher this$0;
    
    Launcher$10(final Launcher this$0) {
        this.this$0 = this$0;
    }
    
    public void onClick(final DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        // The preview hides the first option, so shift the index
        if (this.this$0.mWorkspacePreview.isShowing()) {
            ++which;
        }
        dispatch: {
            // Indexes outside 0 to 5 reach default and do nothing; with the preview showing, list
            // item 0 becomes case 1 and starts the wallpaper picker.
            switch (which) {
                default: {
                    break dispatch;
                }
                case 0: {
                    this.this$0.setEditingState(8);
                    break dispatch;
                }
                case 1: {
                    this.this$0.startWallpaper();
                    break dispatch;
                }
                case 2: {
                    // Cases 2 and 3 open the same activity, but only case 3 adds the
                    // REQUEST_RESOURCE_TYPE extra, as the long 16.
                    final Intent intent = new Intent(this.this$0.getApplicationContext(), ThemeManagerMainActivity.class);
                    this.this$0.startActivity(intent);
                    break dispatch;
                }
                case 3: {
                    final Intent intent2 = new Intent(this.this$0.getApplicationContext(), ThemeManagerMainActivity.class);
                    intent2.putExtra("REQUEST_RESOURCE_TYPE", 16L);
                    this.this$0.startActivity(intent2);
                    break dispatch;
                }
                case 4: {
                    // The intent is built by the launcher's getSettingIntent.
                    this.this$0.startActivity(this.this$0.getSettingIntent());
                    break dispatch;
                }
                case 5: {
                    final Intent intent3 = new Intent(this.this$0.getApplicationContext(), LauncherPreferenceActivity.class);
                    this.this$0.startActivity(intent3);
                    break dispatch;
                }
            }
        }
    }
}
