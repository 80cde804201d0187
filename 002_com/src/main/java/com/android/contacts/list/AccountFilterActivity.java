package com.android.contacts.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.contacts.util.ContactSharingUtils;

/**
 * The account filter screen (ContactSharingUtils.startAccountFilterActivity): lists "all
 * contacts" and one entry per account, marks the current filter (extra "currentFilter"), and
 * returns the chosen one under "contactListFilter".
 */
public class AccountFilterActivity extends Activity implements AdapterView.OnItemClickListener {
    static final String TAG = "AccountFilterActivity";

    ListView listView;
    ContactListFilter accountFilters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        listView.setOnItemClickListener(this);
        setContentView(listView);
        accountFilters = getIntent().getParcelableExtra(ContactSharingUtils.EXTRA_CURRENT_FILTER);
        getLoaderManager().initLoader(0, null, new FilterLoaderCallbacks(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ContactListFilter filter = (ContactListFilter) parent.getItemAtPosition(position);
        setResult(RESULT_OK, new Intent().putExtra(ContactSharingUtils.EXTRA_CONTACT_LIST_FILTER, filter));
        finish();
    }
}
