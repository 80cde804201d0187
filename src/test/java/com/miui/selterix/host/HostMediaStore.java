package com.miui.selterix.host;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaStore;

/**
 * The host's media store: a device's media provider scans a file when Android converts a file:
 * EXTRA_OUTPUT for an app that targets SDK below 30 (the camera requests of Messaging and the
 * contact editor) and puts the scan's answer in the request's place, null included; Robolectric's
 * provider answers no scan. This host's store answers with the file's own address, so the request
 * keeps an output that the camera writes and the app reads.
 */
@Implements(MediaStore.class)
public class HostMediaStore extends ShadowMediaStore {
    @Implementation
    protected static Uri scanFile(ContentResolver resolver, File file) {
        return Uri.fromFile(file);
    }
}
