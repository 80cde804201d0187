/*
 * Runnable that calls readyResourceWhenStart on the owner's this$0 reference.
 */
package com.android.launcher2;

class Launcher$6$1 implements Runnable {
	final Launcher$6 owner;

	Launcher$6$1(Launcher$6 paramLauncher$6) {
		this.owner = paramLauncher$6;
	}

	@Override
	public void run() {
		this.owner.this$0.readyResourceWhenStart();
	}
}
