package com.xiaomi.market.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;

/**
 * Dialog that shows a title and a text with an OK button; the permission screen shows a
 * permission group's details in it.
 */
public class EmailRegisterFragment extends DialogFragment {

    public static void show(String title, String message, FragmentManager fragmentManager) {
        EmailRegisterFragment fragment = new EmailRegisterFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        fragment.setArguments(args);
        fragment.show(fragmentManager, "permission_detail");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString("title"))
                .setMessage(getArguments().getString("message"))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
