package normerio.miui.os;

import android.content.Context;
import android.os.AsyncTask;

import ixtavex.android.app.ProgressDialog;

/**
 * A background job that shows a progress dialog (a title and a message, from resources; 0 for
 * none) from its start until it ends or is cancelled. Subclasses give the job in doInBackground().
 */
public abstract class AsyncTaskWithProgress<Result> extends AsyncTask<Void, Void, Result> {
    private final Context mContext;
    private final int mTitleId;
    private final int mMessageId;
    private final boolean mCancelable;
    private ProgressDialog mDialog;

    public AsyncTaskWithProgress(Context context, int titleId, int messageId, boolean cancelable) {
        mContext = context;
        mTitleId = titleId;
        mMessageId = messageId;
        mCancelable = cancelable;
    }

    protected abstract Result doInBackground();

    @Override
    protected final Result doInBackground(Void... params) {
        return doInBackground();
    }

    @Override
    protected void onPreExecute() {
        mDialog = new ProgressDialog(mContext);
        if (mTitleId != 0) {
            mDialog.setTitle(mTitleId);
        }
        if (mMessageId != 0) {
            mDialog.setMessage(mContext.getText(mMessageId));
        }
        mDialog.setIndeterminate(true);
        mDialog.setCancelable(mCancelable);
        mDialog.show();
    }

    @Override
    protected void onPostExecute(Result result) {
        dismiss();
    }

    @Override
    protected void onCancelled() {
        dismiss();
    }

    private void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }
}
