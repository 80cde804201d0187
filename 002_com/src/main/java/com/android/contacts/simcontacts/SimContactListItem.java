package com.android.contacts.simcontacts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.miui.selterix.R;

/**
 * One row of the SIM contact list (sim_import_list_entry_miui): in the edit mode the list
 * activates the rows that it holds checked, and the row's box shows it.
 */
public class SimContactListItem extends LinearLayout {
    public SimContactListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
        ((CheckBox) findViewById(R.id.checkbox)).setChecked(activated);
    }
}
