package miui.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import ixtavex.android.app.AlertDialogBuilder;
import ixtavex.android.app.ProgressDialog;

/**
 * A dialog held by a fragment, so it lives through the activity's restarts: an alert (type 1)
 * with a title, message and up to two buttons, or an indeterminate progress (type 2) with a
 * message. AlertDialogFragmentBuilder makes it.
 */
public class SimpleDialogFragment extends DialogFragment {
    private static final int TYPE_PROGRESS = 2;
    private static final String ARG_TYPE = "type";
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";

    private int mPositiveText;
    private DialogInterface.OnClickListener mPositiveListener;
    private int mNegativeText;
    private DialogInterface.OnClickListener mNegativeListener;
    private DialogInterface.OnDismissListener mOnDismissListener;

    public void setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        mPositiveText = textId;
        mPositiveListener = listener;
    }

    public void setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        mNegativeText = textId;
        mNegativeListener = listener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        String title = args.getString(ARG_TITLE);
        String message = args.getString(ARG_MESSAGE);
        if (args.getInt(ARG_TYPE) == TYPE_PROGRESS) {
            ProgressDialog progress = new ProgressDialog(getActivity());
            progress.setIndeterminate(true);
            progress.setTitle(title);
            progress.setMessage(message);
            return progress;
        }
        AlertDialogBuilder builder = new AlertDialogBuilder(getActivity()).setTitle(title).setMessage(message);
        if (mPositiveText != 0) {
            builder.setPositiveButton(mPositiveText, mPositiveListener);
        }
        if (mNegativeText != 0) {
            builder.setNegativeButton(mNegativeText, mNegativeListener);
        }
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }

    /** Collects what the dialog shows; create() makes the fragment. */
    public static class AlertDialogFragmentBuilder {
        private final int mType;
        private String mTitle;
        private String mMessage;
        private boolean mCancelable = true;

        public AlertDialogFragmentBuilder(int type) {
            mType = type;
        }

        public AlertDialogFragmentBuilder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public AlertDialogFragmentBuilder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public AlertDialogFragmentBuilder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public SimpleDialogFragment create() {
            SimpleDialogFragment fragment = new SimpleDialogFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_TYPE, mType);
            args.putString(ARG_TITLE, mTitle);
            args.putString(ARG_MESSAGE, mMessage);
            fragment.setArguments(args);
            fragment.setCancelable(mCancelable);
            return fragment;
        }
    }
}
