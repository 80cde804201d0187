package selterix.update.task;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;

/**
 * An AsyncTask that shows a progress dialog, set up by the chained setters, from onPreExecute
 * until onPostExecute or onCancelled.
 */
public abstract class ProgressDialogTask<Params, Result> extends AsyncTask<Params, Void, Result> {
    private static final String TAG = "ProgressDialogTask";

    private final FragmentManager mManager;
    private int mTitleId;
    private String mMessage;
    private boolean mIndeterminate = true;
    private boolean mCancelable = true;
    private ProgressFragment mFragment;

    public ProgressDialogTask(FragmentManager manager) {
        mManager = manager;
    }

    public ProgressDialogTask<Params, Result> setTitle(int titleId) {
        mTitleId = titleId;
        return this;
    }

    public ProgressDialogTask<Params, Result> setMessage(String message) {
        mMessage = message;
        return this;
    }

    public ProgressDialogTask<Params, Result> setIndeterminate(boolean indeterminate) {
        mIndeterminate = indeterminate;
        return this;
    }

    public ProgressDialogTask<Params, Result> setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        return this;
    }

    @Override
    protected void onPreExecute() {
        if (mManager == null) {
            return;
        }
        mFragment = new ProgressFragment();
        mFragment.task = this;
        mFragment.setCancelable(mCancelable);
        mFragment.show(mManager, TAG);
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
        if (mFragment != null) {
            mFragment.dismissAllowingStateLoss();
            mFragment = null;
        }
    }

    /** The dialog of one run; cancelling it cancels the task. */
    public static class ProgressFragment extends DialogFragment {
        ProgressDialogTask<?, ?> task;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            ProgressDialog dialog = new ProgressDialog(getActivity());
            if (task != null) {
                if (task.mTitleId != 0) {
                    dialog.setTitle(task.mTitleId);
                }
                dialog.setMessage(task.mMessage);
                dialog.setIndeterminate(task.mIndeterminate);
            }
            return dialog;
        }

        @Override
        public void onCancel(android.content.DialogInterface dialog) {
            super.onCancel(dialog);
            if (task != null) {
                task.cancel(true);
            }
        }
    }
}
