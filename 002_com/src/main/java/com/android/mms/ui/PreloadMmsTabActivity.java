package com.android.mms.ui;

import selterix.preload.PreloadActivity;

/**
 * Preload entry bound to MmsTabActivity: runs the message tabs inside PreloadActivity.
 */
public class PreloadMmsTabActivity extends PreloadActivity<MmsTabActivity> {}
