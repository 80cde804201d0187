/*
 * Input filter that keeps the denomination field within the activity's limits by checking the full
 * text each edit would produce.
 */
package com.xiaomi.xmsf.payment;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

class DenominationInputFilter implements InputFilter {
  final BasePaytoolActivity activity;

  DenominationInputFilter(BasePaytoolActivity activity) {
    this.activity = activity;
  }

  // Rejects edits whose resulting amount falls outside the allowed range.
  @Override
  public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
    // Example: with "10" in the field and a maximum of 50, typing 0 gives "100". The filter
    // returns "", so the edit is dropped. An edit that leaves the field empty is always accepted.
    String result = new SpannableStringBuilder(dest).replace(dstart, dend, source, start, end).toString();
    if (TextUtils.isEmpty(result)) {
      return null;
    }
    long amount = this.activity.parseAmount(result);
    return (amount < this.activity.minDenomination) || (amount > this.activity.maxDenomination) ? "" : null;
  }
}
