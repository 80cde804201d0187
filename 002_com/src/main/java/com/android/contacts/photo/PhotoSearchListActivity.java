package com.android.contacts.photo;

import miui.mihome.resourcebrowser.activity.ResourceSearchListActivity;

/**
 * Adds nothing to ResourceSearchListActivity (the resource browser's search list, which the photo
 * picker's context names for search), and PhotoTabActivity registers the base class itself rather
 * than this class.
 */
public class PhotoSearchListActivity extends ResourceSearchListActivity {
}
