package com.android.launcher2;

/**
 * A shortcut into the launcher itself (item flag 16): one of the tools of ShortcutFactory, with
 * its tool id and its own title and icon resources.
 */
public class InnerShortcutInfo extends ShortcutItem {
    public int mInnerShortcutId;
    public int mTitleId;
}
