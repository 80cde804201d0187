/*
 * Scrolls the folder grid to the owner's position, jumping on ICS-series versions and scrolling
 * smoothly otherwise. It then records the starting offset and begins the 30 ms highlight check.
 */
package com.android.launcher2;

import ming.util.VersionManager;

class Launcher$5$1 implements Runnable {
	final Launcher$5 owner;

	Launcher$5$1(Launcher$5 paramLauncher$5) {
		this.owner = paramLauncher$5;
	}

	@Override
	public void run() {
		DropableGridView folderGrid = this.owner.launcher.mFolderCling.getFolder().getContent();
		if(VersionManager.isICSSeries())
			folderGrid.setSelection(owner.position);
		else
			folderGrid.smoothScrollToPosition(owner.position);
		this.owner.launcher.mAppLocateFolderScrollOffset = folderGrid.computeVerticalScrollOffset();
		folderGrid.postDelayed(new Launcher$5$1$1(this, folderGrid), 30L);
	}
}
