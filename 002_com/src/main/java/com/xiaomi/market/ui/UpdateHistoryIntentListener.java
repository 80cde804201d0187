/*
 * A click handler that starts the intent given at construction, using the history item's context.
 */
package com.xiaomi.market.ui;

import android.content.Intent;
import android.view.View;

class UpdateHistoryIntentListener implements View.OnClickListener {
 final UpdateHistoryItem item;
 final Intent intent;

 UpdateHistoryIntentListener(UpdateHistoryItem updateHistoryItem, Intent intent) {
  item = updateHistoryItem;
  this.intent = intent;
 }

 public void onClick(View view) {
  item.getContext().startActivity(intent);
 }
}
