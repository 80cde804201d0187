package com.android.contacts.detail;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import java.io.File;

/** Plays a call's recording (the file at path) in the audio player that the system offers. */
class CallRecordClickListener implements View.OnClickListener {
    private final String path;
    private final Context context;

    CallRecordClickListener(String path, Context context) {
        this.path = path;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "audio/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("CallRecordClickListener", "no player for " + path, e);
        }
    }
}
