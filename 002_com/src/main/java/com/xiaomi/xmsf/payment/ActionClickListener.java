package com.xiaomi.xmsf.payment;

import android.view.View;

/**
 * Forwards every click to performAction on the activity.
 */
class ActionClickListener implements View.OnClickListener {
  final BasePaytoolActivity activity;

  ActionClickListener(BasePaytoolActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.performAction();
  }
}
