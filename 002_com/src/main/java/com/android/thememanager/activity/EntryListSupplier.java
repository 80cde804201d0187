package com.android.thememanager.activity;

import android.view.View;

import com.miui.selterix.R;

/**
 * The wallpaper detail's buttons: the preview button flips between the full and the fitted
 * preview, the download button downloads or applies, crop and delete act on the shown wallpaper,
 * and the apply button of the crop mode applies it to the screen that the mask shows.
 */
class EntryListSupplier implements View.OnClickListener {
    final WallpaperDetailActivity activity;

    EntryListSupplier(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.previewButton:
                boolean flipped = this.activity.wallpaperView.isFlipped();
                this.activity.wallpaperView.animateFlip(!flipped);
                // The slider belongs to the unflipped desktop preview only.
                this.activity.setSliderVisible(flipped);
                break;
            case R.id.downloadButton:
                this.activity.onButtonClick(v);
                break;
            case R.id.crop_image_btn:
                this.activity.enterCropMode();
                break;
            case R.id.delete_image_btn:
                this.activity.showDeleteDialog();
                break;
            case R.id.apply_btn_in_preview:
                this.activity.applyOrDownload();
                break;
        }
    }
}
