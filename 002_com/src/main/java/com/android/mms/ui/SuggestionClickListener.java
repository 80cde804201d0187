/*
 * Adds the clicked suggestion as a recipient. The cursor row at the position supplies column 3 as
 * the address, and the typed text is cleared first.
 */
package com.android.mms.ui;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

class SuggestionClickListener implements AdapterView.OnItemClickListener {

    final NewMessageActivity activity;

    SuggestionClickListener(NewMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Cursor c = (Cursor) activity.suggestionAdapter.getItem(position);
        activity.recipientsEditor.setText("");
        activity.addRecipientAddress(c.getString(3));
    }
}
