package com.android.contacts.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.contacts.ContactSaveService;
import com.android.contacts.editor.ContactEditorFragment;
import com.miui.selterix.R;

/**
 * Creates a contact (ACTION_INSERT) or edits one (ACTION_EDIT on its URI) in a
 * ContactEditorFragment. ContactSaveService calls it back when the save is done; then it closes,
 * handing the saved contact's URI back.
 */
public class ContactEditorActivity extends Activity implements ContactSaveService.Listener {
    public static final String ACTION_SAVE_COMPLETED = "saveCompleted";

    private ContactEditorFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ContactSaveService.registerListener(this);
        setContentView(R.layout.contact_editor_activity);
        mFragment = (ContactEditorFragment) getFragmentManager().findFragmentById(R.id.fragment_container);
        if (mFragment == null) {
            mFragment = new ContactEditorFragment();
            getFragmentManager().beginTransaction().add(R.id.fragment_container, mFragment).commit();
        }
        Intent intent = getIntent();
        mFragment.load(intent.getAction(), intent.getData(), intent.getExtras());
    }

    @Override
    protected void onDestroy() {
        ContactSaveService.unregisterListener(this);
        super.onDestroy();
    }

    @Override
    public void onServiceCompleted(Intent callbackIntent) {
        if (ACTION_SAVE_COMPLETED.equals(callbackIntent.getAction())) {
            setResult(RESULT_OK, new Intent().setData(callbackIntent.getData()));
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        mFragment.revert();
    }
}
