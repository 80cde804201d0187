/*
 * Maps a SIM state string onto the preference activity: "ABSENT" calls onSimAbsent, "LOADED" calls
 * onSimLoaded, and any other value, including null, is ignored.
 */
package com.android.mms.ui;

import com.android.mms.transaction.StringListener;

class SimStateListenerImpl implements StringListener {
  final MessagingAdvancedPreferenceActivity preferenceActivity;

  SimStateListenerImpl(MessagingAdvancedPreferenceActivity activity) {
    preferenceActivity = activity;
  }

  @Override
  public void onResult(String result) {
    if ("ABSENT".equals(result))
      preferenceActivity.onSimAbsent();
    else if ("LOADED".equals(result)) {
      preferenceActivity.onSimLoaded();
    }
  }
}
