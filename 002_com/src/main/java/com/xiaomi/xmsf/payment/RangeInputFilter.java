/*
 * Input filter for the recharge amount field. An edit passes only if the resulting text parses,
 * through the screen's parseAmount, to a value between its minAmount and maxAmount inclusive.
 */
package com.xiaomi.xmsf.payment;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

class RangeInputFilter
  implements InputFilter
{
  final RechargeActivity2 mConfig;

  RangeInputFilter(RechargeActivity2 config)
  {
    this.mConfig = config;
  }

  @Override
  public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
  {
    // Builds the field's text as it would read after the edit by splicing source[start,end) into
    // dest[dstart,dend).
    String newVal = new SpannableStringBuilder(dest).replace(dstart, dend, source, start, end).toString();
    CharSequence localCharSequence;
    if (TextUtils.isEmpty(newVal))
    {
      // Emptying the field is always allowed. Returning null keeps the edit, and returning ""
      // drops it.
      localCharSequence = null;
    }
    else
    {
      long input = this.mConfig.parseAmount(newVal);
      // reject the edit when the resulting amount leaves the allowed range
      localCharSequence = (input >= this.mConfig.minAmount) && (input <= this.mConfig.maxAmount) ? null : "";
    }
    return localCharSequence;
  }
}
