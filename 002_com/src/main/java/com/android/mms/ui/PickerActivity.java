package com.android.mms.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * Picks a bookmarked message (BookmarkFragment in pick mode): the result carries its text as
 * Intent.EXTRA_SHORTCUT_NAME, or an MMS's "msg_uri" and "subject".
 */
public class PickerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(android.R.id.primary);
        setContentView(content);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(android.R.id.primary, new BookmarkFragment()).commit();
        }
    }

    /** Hands the picked message back to the caller. */
    void deliverResult(Intent data) {
        setResult(RESULT_OK, data);
        finish();
    }
}
