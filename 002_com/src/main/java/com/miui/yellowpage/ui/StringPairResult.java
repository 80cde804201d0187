/*
 * Result holder that pairs a label with a URL for a ResultFragment. It counts as having data only
 * when both strings are non-empty, and copyResult copies both fields into a new holder with the
 * same owner.
 */
package com.miui.yellowpage.ui;

import android.text.TextUtils;

import com.miui.yellowpage.request.BaseResult;

class StringPairResult extends BaseResult {
    String label;
    String url;
    final ResultFragment owner;

    StringPairResult(ResultFragment resultfragment)
    {
        owner = resultfragment;
    }

    @Override
    public boolean hasData()
    {
        return !TextUtils.isEmpty(url) && !TextUtils.isEmpty(label);
    }

    @Override
    public BaseResult copyResult()
    {
        StringPairResult stringpairresult = new StringPairResult(owner);
        stringpairresult.label = label;
        stringpairresult.url = url;
        return stringpairresult;
    }
}
