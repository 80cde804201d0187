/*
 * Builds a dialog from an inflated layout that holds a message and a progress bar. The setters
 * write straight to those views, so they work both before and after the dialog is shown. show and
 * create each build a new dialog from the same builder and keep only the latest one. Until one of
 * them is called, dismiss does nothing and isShowing returns false.
 */
package ixtavex.android.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ixtavex.android.app.AlertDialog;

public class ProgressDialog {
    private AlertDialog.Builder mBuilder;
    private LayoutInflater mLayoutInflater;
    private View mContentView;
    private TextView mMessage;
    private android.widget.ProgressBar mProgressBar;
    private AlertDialog mDialog;

    public ProgressDialog(Context context) {
        mBuilder = new AlertDialog.Builder(context);
        mLayoutInflater = LayoutInflater.from(context);
        mContentView = mLayoutInflater.inflate(R.layout.progress_dialog, null);
        mMessage = (TextView) mContentView.findViewById(R.id.message);
        mProgressBar = (android.widget.ProgressBar) mContentView.findViewById(R.id.progress);
        mBuilder.setView(mContentView);
    }

    public AlertDialog show() {
        mDialog = mBuilder.show();
        return mDialog;
    }

    public AlertDialog create() {
        mDialog = mBuilder.create();
        return mDialog;
    }

    public void setIndeterminate(boolean indeterminate) {
        mProgressBar.setIndeterminate(indeterminate);
    }

    public void setMax(int max) {
        mProgressBar.setMax(max);
    }

    public void setLoadingMessage(String msg) {
        mMessage.setText(msg);
    }

    public void setLoadingMessage(int resId) {
        mMessage.setText(resId);
    }

    public void setProgress(int progress) {
        mProgressBar.setProgress(progress);
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return mDialog != null ? mDialog.isShowing() : false;
    }
}
