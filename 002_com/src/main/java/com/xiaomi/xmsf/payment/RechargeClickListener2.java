/*
 * Handles the confirm click for either a paytool screen or RechargeActivity2's amount screen,
 * depending on which constructor was used; the other reference stays null. Each click first tracks
 * a recharge click under the owning screen's name. It then picks the amount, checks it against
 * that screen's limits and starts that screen's order task.
 */
package com.xiaomi.xmsf.payment;

import android.view.View;
import android.widget.Toast;

import com.google.common.collect.Maps;
import com.miui.selterix.R;

import java.util.Map;

class RechargeClickListener2 implements View.OnClickListener {
  final BasePaytoolActivity activity;
  final RechargeActivity2 amountScreen;

  RechargeClickListener2(BasePaytoolActivity activity) {
    this.activity = activity;
    this.amountScreen = null;
  }

  /** The confirm button of RechargeActivity2's amount screen: its amount and limits, its order task. */
  RechargeClickListener2(RechargeActivity2 activity) {
    this.activity = null;
    this.amountScreen = activity;
  }

  @Override
  public void onClick(View view) {
    Map<String, String> data = Maps.newHashMap();
    data.put("type", "click");
    data.put("name", "recharge");
    data.put("parent", activity != null ? activity.getName() : amountScreen.getName());
    (activity != null ? activity.paymentSession : amountScreen.paymentSession).trackEvent(data);
    if (amountScreen != null) {
      long amount;
      // In quick mode a positive price is charged as it is, with no range check. Otherwise an
      // amount outside the limits only shows a toast and no task runs; for example, 5 with limits
      // of 10 to 1000 is refused.
      if (amountScreen.mQuick && amountScreen.mPrice > 0L) {
        amount = amountScreen.mPrice;
      } else {
        amount = amountScreen.getAmount();
        if (amount < amountScreen.minAmount || amount > amountScreen.maxAmount) {
          Toast.makeText(amountScreen, R.string.paytool_error_denomination, Toast.LENGTH_SHORT).show();
          return;
        }
      }
      amountScreen.createTask(amount, amountScreen.validateInput()).execute(new Void[0]);
      return;
    }

    long denomination;
    if ((activity.mQuick) && (activity.mPrice > 0L)) {
      denomination = activity.mPrice;
    } else {
      denomination = activity.getEditedAmount();
      if ((denomination < activity.minDenomination) || (denomination > activity.maxDenomination)) {
        Toast.makeText(activity, R.string.paytool_error_denomination,
            Toast.LENGTH_SHORT).show();
        return;
      }
    }
    // canSubmit decides the useMsp flag that is passed to the task.
    if (activity.canSubmit()) {
      activity.createSelection(denomination, true).execute(new Void[0]);
    } else {
      activity.createSelection(denomination, false).execute(new Void[0]);
    }
  }
}
