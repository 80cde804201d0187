/*
 * Item click listener for a ContactEditorFragment's aggregation suggestion popup: the clicked row,
 * which must be an AggregationSuggestionView, handles the click, then the popup is dismissed.
 */
package com.android.contacts.editor;

import android.view.View;
import android.widget.AdapterView;

class AggregationSuggestionClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
    final ContactEditorFragment fragment;

    AggregationSuggestionClickListener(ContactEditorFragment contacteditorfragment)
    {
        fragment = contacteditorfragment;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        ((AggregationSuggestionView)view).handleItemClickEvent();
        fragment.mAggregationSuggestionPopup.dismiss();
        // Cleared so the fragment no longer holds the dismissed popup.
        fragment.mAggregationSuggestionPopup = null;
    }
}
