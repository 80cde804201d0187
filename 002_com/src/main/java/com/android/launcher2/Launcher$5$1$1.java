/*
 * Repeatedly checks the folder grid every 30 ms. Once the view tagged with the located item exists
 * and the scroll offset has stopped changing, the drag layer highlights that icon.
 */
package com.android.launcher2;

import android.view.View;

class Launcher$5$1$1 implements Runnable {
	final Launcher$5$1 parent;
	final DropableGridView folderGrid;

	Launcher$5$1$1(Launcher$5$1 launcher$5$1,
			DropableGridView paramDropableGridView) {
		this.parent = launcher$5$1;
		this.folderGrid = paramDropableGridView;

	}

	@Override
	public void run() {
		View matchView = folderGrid.findViewWithTag(this.parent.owner.subInfo);
		int curOffset = this.folderGrid.computeVerticalScrollOffset();
		// Highlight only once the view exists and scrolling has settled
		if (matchView != null
				&& this.parent.owner.launcher.mAppLocateFolderScrollOffset == curOffset)
			this.parent.owner.launcher.mDragLayer
					.highlightLocatedApp((ShortcutIcon) matchView);
		else {
			// Storing this offset lets the next run, 30 ms later, see whether the grid is still
			// scrolling.
			this.parent.owner.launcher.mAppLocateFolderScrollOffset = curOffset;
			this.folderGrid.postDelayed(this, 30L);
		}
	}
}
