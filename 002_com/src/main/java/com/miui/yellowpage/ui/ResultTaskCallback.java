/*
 * Loader callbacks that read a label and URL pair for a ResultFragment. onPreExecute shows the
 * progress view and a loading message. doInBackground reads the first cursor row into a new
 * StringPairResult. onPostExecute hides the progress view and either shows the result or calls
 * onError.
 */
package com.miui.yellowpage.ui;

import android.database.Cursor;

import com.miui.yellowpage.R;
import com.miui.yellowpage.callback.DataLoader;
import com.miui.yellowpage.request.BaseResult;

class ResultTaskCallback implements DataLoader {
    final ResultFragment fragment;
    
    ResultTaskCallback(ResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPreExecute(int asyncTaskId) {
        // 0 is View.VISIBLE.
        this.fragment.progressView.setVisibility(0);
        this.fragment.progressView.setAnimating(true);
        this.fragment.messageView.setText(this.fragment.getString((int)R.string.loading));
    }

    @Override
    public void onPostExecute(int asyncTaskId, BaseResult result) {
        StringPairResult stringPairResult = (StringPairResult) result;
        // 8 is View.GONE. It is hidden before either outcome below.
        this.fragment.progressView.setVisibility(8);
        // Only task 1 with a non-null result that has data is shown. Every other case, including a
        // null result, goes to onError.
        if(asyncTaskId == 1 && stringPairResult != null && stringPairResult.hasData()) {
            this.fragment.showResult(stringPairResult);
            return;
        }
        this.fragment.onError();
    }

    @Override
    public BaseResult doInBackground(int asyncTaskId, Object data, BaseResult result) {
        // A new result is always returned. If the task id is not 1 or the data is null, its fields
        // stay unset.
        StringPairResult stringPairResult = new StringPairResult(this.fragment);
        if(asyncTaskId == 1 && data != null) {
            Cursor c = (Cursor) data;
            try {
                if(c.moveToNext()) {
                    // Column 1 is the URL and column 0 the label. Only the first row is read, and
                    // an empty cursor leaves both unset.
                    stringPairResult.url = c.getString(1);
                    stringPairResult.label = c.getString(0);
                }
            }
            finally {
                // The cursor is closed here even when reading throws, so the caller must not reuse
                // it.
                c.close();
            }
        }
        return stringPairResult;
    }
}
