/*
 * Result holding a key, a code and a token for the recharge history. It counts as having data only
 * when all three are non-null. copy carries the three references into a new result bound to the
 * same fragment.
 */
package com.miui.yellowpage.ui;

import com.miui.yellowpage.request.BaseResult;

public class KeyedResult extends BaseResult {
    public String code;
    public String token;
    public String key;
    final RechargeHistoryFragment outer;

    public KeyedResult(RechargeHistoryFragment fragment) {
        super();
        this.outer = fragment;
    }

    @Override
    public boolean hasData() {
        return (this.key == null || this.code == null || this.token == null) ? false : true;
    }

    @Override
    public BaseResult copy() {
        KeyedResult copy = new KeyedResult(outer);
        copy.key = this.key;
        copy.code = this.code;
        copy.token = this.token;
        return copy;
    }
}
