package com.android.contacts.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miui.selterix.R;

/**
 * The rows of ShortcutDialogFragment: "number (the number)" for a phone entry, "contact" for the
 * entry of the whole contact.
 */
class DuplicateLoader extends BaseAdapter {
    final ShortcutDialogFragment dialogFragment;

    DuplicateLoader(ShortcutDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public int getCount() {
        return dialogFragment.items.size();
    }

    @Override
    public Object getItem(int position) {
        return dialogFragment.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_shortcut_selected_list_item, parent, false);
        }
        TextView text = (TextView) view.findViewById(R.id.textView1);
        PhoneEntry entry = dialogFragment.items.get(position);
        if (entry.isPhoneEntry) {
            text.setText(parent.getContext().getString(R.string.contact_shortcut_selected_number) + "(" + entry.number + ")");
        } else {
            text.setText(R.string.contact_shortcut_selected_contact);
        }
        return view;
    }
}
