package com.android.contacts;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Sends one message to a group: reads the numbers of the picked phone data URIs under a progress
 * dialog, then opens the message composer addressed to all of them (numbers joined by ';').
 */
class GroupSmsTask extends AsyncTask<Void, Void, String> {
    private final Context mContext;
    private final Context mUiContext;
    private final int mTitleRes;
    private final int mMessageRes;
    private final boolean mCancelable;
    private final Parcelable[] mPhoneUris;
    private ProgressDialog mDialog;

    GroupSmsTask(Context context, int titleRes, int messageRes, boolean cancelable, Parcelable[] phoneUris, Context uiContext) {
        mContext = context;
        mTitleRes = titleRes;
        mMessageRes = messageRes;
        mCancelable = cancelable;
        mPhoneUris = phoneUris;
        mUiContext = uiContext;
    }

    @Override
    protected void onPreExecute() {
        mDialog = new ProgressDialog(mUiContext);
        if (mTitleRes != 0) {
            mDialog.setTitle(mTitleRes);
        }
        mDialog.setMessage(mUiContext.getString(mMessageRes));
        mDialog.setCancelable(mCancelable);
        mDialog.show();
    }

    @Override
    protected String doInBackground(Void... params) {
        ArrayList<String> numbers = new ArrayList<String>();
        for (Parcelable p : mPhoneUris) {
            Cursor cursor = mContext.getContentResolver().query((Uri) p, new String[]{"data1"}, null, null, null);
            if (cursor == null) {
                continue;
            }
            try {
                if (cursor.moveToFirst() && !TextUtils.isEmpty(cursor.getString(0))) {
                    numbers.add(cursor.getString(0));
                }
            } finally {
                cursor.close();
            }
        }
        return TextUtils.join(";", numbers);
    }

    @Override
    protected void onPostExecute(String recipients) {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        if (!TextUtils.isEmpty(recipients)) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", recipients, null));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }
}
