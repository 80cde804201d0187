package com.android.contacts.editor;

/** Told when a join suggestion (AggregationSuggestionView) is tapped. */
interface CleanupTask {
    void onSuggestionClicked(RegisterTask suggestion);
}
