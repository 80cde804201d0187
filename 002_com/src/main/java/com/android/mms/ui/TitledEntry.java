package com.android.mms.ui;

/**
 * Entry holding a title and a resource id
 */
public class TitledEntry {
    private final String mTitle;

    private final int resourceId;

    /**
     * Both fields are final and set only here, so an entry never changes after construction.
     */
    public TitledEntry(String title, int resId) {
        resourceId = resId;
        mTitle = title;
    }

    /**
     * Get the text title of this entry
     */
    public String getTitle() {
        return mTitle;
    }

    /**
     * Get the resource ID of this entry
     */
    public int getResourceId() {
        return resourceId;
    }
}
