/*
 * Binds each row of the SIM contacts cursor into a list row view. The row has a checkbox and four
 * text fields for name, number, additional number and emails. The checkbox is visible only while
 * the screen's actionModeActive is set, and it is checked when that very view object is in the
 * screen's checkedViews set. Each text field is hidden when its value is empty and shown with the
 * value otherwise.
 */
package com.android.contacts.simcontacts;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.miui.selterix.R;

class SimContactsAdapter extends CursorAdapter {
    final MiuiSimContacts contacts;

    public SimContactsAdapter(MiuiSimContacts contacts, Context context, Cursor c) {
        super(context, c);
        this.contacts = contacts;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // attachToRoot is false because the ListView attaches the returned row itself.
        return LayoutInflater.from(context).inflate(R.layout.sim_import_list_entry_miui, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkbox);
        // Checkboxes show only in action mode.
        if (this.contacts.actionModeActive) {
            checkbox.setVisibility(View.VISIBLE);
        } else {
            checkbox.setVisibility(View.GONE);
        }
        // Checked state is looked up by View identity in checkedViews, not by cursor position or
        // row id.
        if (this.contacts.checkedViews.contains(view)) {
            checkbox.setChecked(true);
        } else {
            checkbox.setChecked(false);
        }
        TextView name = (TextView) view.findViewById(R.id.name);
        TextView phone = (TextView) view.findViewById(R.id.number);
        TextView anr = (TextView) view.findViewById(R.id.anr);
        TextView emails = (TextView) view.findViewById(R.id.emails);
        // A column absent from the cursor gives index -1 and skips the block, so that field keeps
        // whatever visibility and text the reused view already had.
        int index = cursor.getColumnIndex("name");
        if (index >= 0) {
            String tmpName = cursor.getString(index);
            if (TextUtils.isEmpty(tmpName)) {
                name.setVisibility(View.GONE);
            } else {
                name.setVisibility(View.VISIBLE);
                name.setText(tmpName);
            }
        }
        index = cursor.getColumnIndex("number");
        if (index >= 0) {
            String tmpPhone = cursor.getString(index);
            if (TextUtils.isEmpty(tmpPhone)) {
                phone.setVisibility(View.GONE);
            } else {
                phone.setVisibility(View.VISIBLE);
                phone.setText(tmpPhone);
            }
        }
        // The additional-number column name comes from SimCommUtils.SimColumn.ANR, the same name
        // SimContact.fromCursor reads.
        index = cursor.getColumnIndex(SimCommUtils.SimColumn.ANR);
        if (index >= 0) {
            String tmpAnr = cursor.getString(index);
            if (TextUtils.isEmpty(tmpAnr)) {
                anr.setVisibility(View.GONE);
            } else {
                anr.setVisibility(View.VISIBLE);
                anr.setText(tmpAnr);
            }
        }
        // Emails arrive as one string and are shown as-is, without splitting.
        index = cursor.getColumnIndex("emails");
        if (index >= 0) {
            String tmpEmail = cursor.getString(index);
            if (TextUtils.isEmpty(tmpEmail)) {
                emails.setVisibility(View.GONE);
            } else {
                emails.setVisibility(View.VISIBLE);
                emails.setText(tmpEmail);
            }
        }
    }
}
