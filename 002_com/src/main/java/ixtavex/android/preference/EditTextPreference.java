package ixtavex.android.preference;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import ixtavex.android.app.AlertDialog;

/**
 * The library's text-entry preference, as the settings screens and their XML name it: the
 * framework's, showing its dialog as the library's AlertDialog.
 */
public class EditTextPreference extends android.preference.EditTextPreference {
    private Dialog mDialog;

    public EditTextPreference(Context context) {
        super(context);
    }

    public EditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The framework's dialog (title, text field, OK and Cancel), built by the library's builder. */
    @Override
    protected void showDialog(Bundle state) {
        onClick(null, DialogInterface.BUTTON_NEGATIVE);
        View view = LayoutInflater.from(getContext()).inflate(getDialogLayoutResource(), null);
        onBindDialogView(view);
        mDialog = new AlertDialog.Builder(getContext()).setTitle(getDialogTitle()).setIcon(getDialogIcon())
                .setPositiveButton(getPositiveButtonText(), this).setNegativeButton(getNegativeButtonText(), this)
                .setView(view).setOnDismissListener(this).create();
        mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        mDialog.show();
    }

    @Override
    public Dialog getDialog() {
        return mDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        mDialog = null;
        super.onDismiss(dialog);
    }
}
