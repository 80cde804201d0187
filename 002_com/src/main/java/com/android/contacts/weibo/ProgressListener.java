/*
 * Callback that receives an intent and the service's integer progress.
 */
package com.android.contacts.weibo;

import android.content.Intent;

public interface ProgressListener {
    void onServiceProgress(Intent intent, int i);
}
