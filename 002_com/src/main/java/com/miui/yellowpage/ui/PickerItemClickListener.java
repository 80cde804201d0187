package com.miui.yellowpage.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.miui.yellowpage.entry.ContactEntry;

/** A row tap returns the row's presentation and backend data to the caller and closes the picker. */
class PickerItemClickListener implements AdapterView.OnItemClickListener {
    final BaseFragment fragment;

    PickerItemClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ContactEntry entry = (ContactEntry) parent.getItemAtPosition(position);
        Intent intent = new Intent();
        intent.putExtra("result_presentation", entry.getKey());
        intent.putExtra("result_backend_data", entry.getData());
        fragment.mActivity.setResult(-1, intent);
        fragment.mActivity.finish();
    }
}
