/*
 * Creates icon views in the folder's content for the items from startIndex to the last one, using
 * the preset layout for items with flag one and the plain application layout for the rest.
 */
package com.android.launcher2;

class FolderIconTask implements Runnable {
    final Folder folder;
    final int startIndex;

    FolderIconTask(Folder folder, int i) {
        this.folder = folder;
        this.startIndex = i;
    }

    @Override
    public void run() {
        if (this.folder.mFolderInfo.opened) {
            // The count is read again on each pass, and nothing is built if the folder was closed
            // before the task ran.
            for (int i = this.startIndex; i < this.folder.mFolderInfo.count(); i++) {
                ShortcutInfo shortcutInfo = this.folder.mFolderInfo.getAdapter(this.folder.getContext()).getItem(i);
                // Items with flag one must be PresetAppInfo instances, since they are cast to it.
                if (shortcutInfo.hasFlagOne()) {
                    PresetAppIcon.obtain(com.miui.selterix.R.layout.application_preset, this.folder.mLauncher, this.folder.mContent, (PresetAppInfo) shortcutInfo);
                } else {
                    ShortcutIcon.obtainIcon(com.miui.selterix.R.layout.application, this.folder.mLauncher, this.folder.mContent, shortcutInfo);
                }
            }
        }
    }
}
