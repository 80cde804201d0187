/*
 * Shows a full-width dialog anchored to the bottom, with four apply buttons, and reports which one
 * was chosen. A button click stores its view id and dismisses. The dismiss listener then takes the
 * stored id, resets it, and posts the callback 100 ms later on a Handler. Closing by back press or
 * outside touch also dismisses, so the callback then receives -1. With no callback set at
 * dismissal, nothing is reported.
 */
package com.android.thememanager.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.android.thememanager.R;

public class ApplyDialog implements DialogInterface.OnDismissListener, View.OnClickListener {
    private Dialog mDialog;
    private Handler mHandler;
    Callback mCallback;
    /**
     * Starts at -1; only a button click changes it, and each dismissal resets it to -1.
     */
    int mViewId = -1;
    
    public ApplyDialog(Context context){
        mDialog = new Dialog(context, R.style.FullHeightBottomDialog);
        mDialog.setContentView(R.layout.apply_resource_dialog);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        mDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mDialog.findViewById(R.id.btn_apply_home).setOnClickListener(this);
        mDialog.findViewById(R.id.btn_apply_lock).setOnClickListener(this);
        mDialog.findViewById(R.id.btn_apply_contacts).setOnClickListener(this);
        mDialog.findViewById(R.id.btn_apply_all).setOnClickListener(this);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        mDialog.setOnDismissListener(this);
        // The no-argument Handler binds to the constructing thread's Looper, so that thread must
        // have one, and the delayed callback runs there.
        mHandler = new Handler();
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void show() {
        // Repeated calls while already showing do nothing, and dismiss likewise ignores a hidden
        // dialog.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_apply_home:
            case R.id.btn_apply_lock:
            case R.id.btn_apply_contacts:
            case R.id.btn_apply_all:
                mViewId = v.getId();
                dismiss();
                break;
        }
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Copying before the reset lets the delayed runnable report this dismissal's id even if
        // the dialog is shown and closed again before it runs.
        final int viewId = mViewId;
        mViewId = -1;
        if (mCallback != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCallback.onClick(viewId);
                }
            }, 100);
        }
    }

    /**
     * Receives a button view id, or -1 when the dialog closed without a button click.
     */
    public interface Callback {
        public void onClick(int id);
    }
}
