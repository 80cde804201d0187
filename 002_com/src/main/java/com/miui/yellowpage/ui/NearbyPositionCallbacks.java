/*
 * Drives a position lookup for ContactIndex. onStart shows the spinner and a positioning message.
 * fetchData reads the first cursor row into a new InquiryResult. onResult hides the spinner and
 * then either shows the result or reports an error. Only request id 1 is read and shown.
 */
package com.miui.yellowpage.ui;

import android.database.Cursor;
import android.view.View;

import com.miui.selterix.R;
import com.miui.yellowpage.loader.ResultCallback;
import com.miui.yellowpage.request.BaseResult;

class NearbyPositionCallbacks implements ResultCallback {
    final ContactIndex fragment;

    NearbyPositionCallbacks(ContactIndex fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart(int requestId) {
        // The spinner shows while the lookup runs.
        fragment.progress.setVisibility(View.VISIBLE);
        fragment.progress.setAnimating(true);
        // The city label holds this placeholder until onResult replaces it or onError runs.
        fragment.cityNameView.setText(fragment.getString(R.string.navigation_search_positioning));
    }

    @Override
    public void onResult(int requestId, BaseResult baseResult) {
        InquiryResult inquiryResult = (InquiryResult) baseResult;
        fragment.progress.setVisibility(View.GONE);
        // The spinner is hidden before this check, so it is hidden both on error and on success.
        // Any other request id, a null result or a result without data goes to onError.
        if (requestId != 1 || inquiryResult == null || !inquiryResult.hasData()) {
            fragment.onError();
            return;
        }
        fragment.showInquiryResult(inquiryResult);
    }

    @Override
    public BaseResult fetchData(int requestId, Object o, BaseResult baseResult) {
        // The passed-in result is ignored; each call starts from a fresh InquiryResult.
        baseResult = new InquiryResult(fragment);
        if (requestId == 1 && o != null) {
            Cursor cursor = (Cursor) o;
            try {
                // Only the first row is read, with column 1 as number and column 0 as code. An
                // empty cursor leaves both fields unset.
                if (cursor.moveToNext()) {
                    ((InquiryResult) baseResult).number = cursor.getString(1);
                    ((InquiryResult) baseResult).code = cursor.getString(0);
                }
            } finally {
                // The cursor is closed in finally, so it is released even if reading a column
                // throws.
                cursor.close();
            }
        }
        return baseResult;
    }

}
