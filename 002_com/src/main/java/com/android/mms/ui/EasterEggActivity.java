/*
 * Shows a layout that closes on a click, and starts a background task that loads an animated
 * drawable for the id in the _id extra (-1 if absent). The task is cancelled with interruption
 * when the activity is destroyed.
 */
package com.android.mms.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.miui.selterix.R;

/**
 * Shows the easter egg screen, whose content is loaded in the background.
 */
public class EasterEggActivity extends Activity {
    AsyncTask<Void, Void, android.animated.image.DecodedAnimationDrawable> loadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.easter_egg);
        // click to exit
        findViewById(R.id.container).setOnClickListener(new FinishOnClickListener2(this));

        Intent intent = getIntent();
        long categoryId = intent.getLongExtra("_id", -1);
        // The running task is kept so that onDestroy can cancel it.
        loadTask = new EasterEggLoadTask(this, categoryId).execute();
    }

    @Override
    protected void onDestroy() {
        if (loadTask != null) {
            // Setting the field to null afterwards keeps a second call from cancelling again.
            loadTask.cancel(true);
            loadTask = null;
        }
        super.onDestroy();
    }
}
