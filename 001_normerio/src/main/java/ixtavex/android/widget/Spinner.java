/*
 * Replaces the spinner's own popup with a single-choice AlertDialog. On each click it builds the
 * dialog from the items given to setItems, titles it with the prompt and preselects the current
 * position. performClick returns true without calling the base, so the base's own popup does not
 * open. The dialog's clicks go only to the listener set here; this class does not change the
 * selection itself.
 */
package ixtavex.android.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;

import ixtavex.android.app.AlertDialog;

public class Spinner  extends android.widget.Spinner{
    private CharSequence[] mItems;
    private DialogInterface.OnClickListener mOnItemClickListener;

    public Spinner(Context context) {
        super(context);
    }

    public Spinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Spinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setItems(CharSequence[] items) {
        mItems = items;
    }

    public void setOnItemClickListener(DialogInterface.OnClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public boolean performClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(getPrompt());
        builder.setSingleChoiceItems(mItems, getSelectedItemPosition(), mOnItemClickListener).create().show();
        return true;
    }

}
