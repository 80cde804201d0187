package com.android.thememanager.activity;

import com.android.thememanager.R;
import com.android.thememanager.view.ApplyDialog;

/**
 * The wallpaper detail's apply dialog: the desktop (2), the lockscreen (4) or both (6) get the
 * wallpaper; any answer brings the bars back.
 */
class JoinConfirmListener implements ApplyDialog.Callback {
    final WallpaperDetailActivity activity;

    JoinConfirmListener(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int id) {
        this.activity.setOperationBarVisible(true);
        this.activity.updateSliderVisibility(true);
        if (id == R.id.btn_apply_home) {
            this.activity.clearCacheAndApply(2L);
        } else if (id == R.id.btn_apply_lock) {
            this.activity.clearCacheAndApply(4L);
        } else if (id == R.id.btn_apply_all) {
            this.activity.clearCacheAndApply(6L);
        }
    }
}
