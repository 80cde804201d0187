package com.android.contacts.list;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SoundEffectConstants;
import android.view.ViewConfiguration;

class BackspaceRepeatHandler extends Handler {
	final TwelveKeyDialerFragment fragment;
	BackspaceRepeatHandler(TwelveKeyDialerFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Message 0 sends one KEYCODE_DEL and reposts itself at the key-repeat delay. It
		// stops once the cursor reaches the start.
		switch (msg.what) {
		case 0:			
		      if (this.fragment.digitsEditText.getSelectionStart() != 0) {
			        this.fragment.deleteButton.playSoundEffect(SoundEffectConstants.CLICK);
			        this.fragment.pressKey(KeyEvent.KEYCODE_DEL);
			        sendEmptyMessageDelayed(0, ViewConfiguration.getKeyRepeatDelay());
			    }
		}
	}
}
