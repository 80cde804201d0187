/*
 * Holds the loaded groups of duplicate contacts, starting as an empty list, together with the
 * loader that made it.
 */
package com.android.contacts.preference;

import java.util.ArrayList;

public class MergeContactsResult {
    public ArrayList<miui.contacts.CheckableGroup> groups;
    final MergeContactsLoader loader;

    public MergeContactsResult(MergeContactsLoader loader) {
        this.loader = loader;
        this.groups = new ArrayList<>();
    }
}
