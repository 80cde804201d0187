/*
 * Selection state for a PaymentResultFragment. The position field records which entry was chosen.
 */
package com.miui.yellowpage.ui;

import com.miui.yellowpage.request.BaseResult;

class SelectionResult extends BaseResult {
    final PaymentResultFragment fragment;
    String subtitle;
    String title;
    int position;

    SelectionResult(final PaymentResultFragment fragment) {
        super();
        // -1 means nothing is selected, so hasData stays false until another position is assigned.
        position = -1;
        this.fragment = fragment;
    }

    @Override
    public boolean hasData() {
        return position != -1;
    }

    @Override
    public BaseResult copy() {
        SelectionResult localResult = new SelectionResult(fragment);
        localResult.position = this.position;
        localResult.title = this.title;
        localResult.subtitle = this.subtitle;
        return localResult;
    }
}
