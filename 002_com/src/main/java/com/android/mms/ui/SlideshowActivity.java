package com.android.mms.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Shows a multimedia message (the intent's data, …MmsProvider/ID) as one scrolling list: each
 * slide's text and attachments in order, a page number after each slide; the words of the
 * "highlight" extra (a search) are highlighted. Tapping an attachment opens it.
 */
public class SlideshowActivity extends Activity {
    String highlight;
    private SlideshowAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        if (uri == null) {
            finish();
            return;
        }
        highlight = getIntent().getStringExtra("highlight");
        ListView list = new ListView(this);
        adapter = new SlideshowAdapter(this, uri);
        adapter.setTextSize(new TextView(this).getTextSize());
        list.setAdapter(adapter);
        setContentView(list);
    }
}
