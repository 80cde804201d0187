/*
 * Extends an SMS action of number and content with a list of op strings, kept as given.
 */
package com.miui.yellowpage.base.model.action;

import java.util.List;

public class SmsOpsAction extends SmsAction {
    private List<String> ops;

    public SmsOpsAction(String number, String content, List<String> ops) {
        super(number, content);
        this.ops = ops;
    }

    public List<String> getOps() {
        return this.ops;
    }
}
