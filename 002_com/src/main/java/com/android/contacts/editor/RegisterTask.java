package com.android.contacts.editor;

/** One join suggestion of the editor (a row of AggregationSuggestionAdapter): a contact like the edited one. */
final class RegisterTask {
    final long contactId;
    final String lookupKey;
    final String name;

    RegisterTask(long contactId, String lookupKey, String name) {
        this.contactId = contactId;
        this.lookupKey = lookupKey;
        this.name = name;
    }
}
