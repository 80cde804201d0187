package com.android.contacts.photo;

import miui.mihome.resourcebrowser.activity.SearchResourceActivity;

/**
 * Adds nothing to SearchResourceActivity, and PhotoTabActivity registers SearchResourceActivity
 * itself rather than this class.
 */
public class PhotoSearchListActivity extends SearchResourceActivity {
}
