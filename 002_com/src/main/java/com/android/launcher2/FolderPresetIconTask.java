/*
 * While the folder is open, creates icon views for its items from startIndex up to but not
 * including endIndex, using the preset layout for items with flag one and the application layout
 * otherwise.
 */
package com.android.launcher2;

class FolderPresetIconTask implements Runnable {
    final Folder folder;
    final int startIndex;
    final int endIndex;

    FolderPresetIconTask(Folder folder, int i, int i2) {
        this.folder = folder;
        this.startIndex = i;
        this.endIndex = i2;
    }

    @Override
    public void run() {
        if (this.folder.mFolderInfo.opened) {
            // Both bounds stop the loop: start 0 and end 12 over 20 items builds items 0 to 11,
            // while over 5 items it builds items 0 to 4.
            for (int i = this.startIndex; i < this.folder.mFolderInfo.count() && i < this.endIndex; i++) {
                ShortcutInfo shortcutInfo = this.folder.mFolderInfo.getAdapter(this.folder.getContext()).getItem(i);
                if (shortcutInfo.hasFlagOne()) {
                    PresetAppIcon.obtain(com.miui.selterix.R.layout.application_preset, this.folder.mLauncher, this.folder.mContent, (PresetAppInfo) shortcutInfo);
                } else {
                    ShortcutIcon.obtainIcon(com.miui.selterix.R.layout.application, this.folder.mLauncher, this.folder.mContent, shortcutInfo);
                }
            }
        }
    }
}
