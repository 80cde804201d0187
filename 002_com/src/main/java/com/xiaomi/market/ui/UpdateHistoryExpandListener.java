/*
 * A click handler that expands the change log view of the update history item.
 */
package com.xiaomi.market.ui;

import android.view.View;

class UpdateHistoryExpandListener implements View.OnClickListener {
 final UpdateHistoryItem item;

 UpdateHistoryExpandListener(UpdateHistoryItem updateHistoryItem) {
  item = updateHistoryItem;
 }

 public void onClick(View view) {
  item.changeLogView.setExpanded(true);
 }
}
