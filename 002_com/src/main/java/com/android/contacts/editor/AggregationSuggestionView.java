package com.android.contacts.editor;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/** A row of the editor's join suggestions (layout aggregation_suggestions_item): the suggested contact's name. */
public class AggregationSuggestionView extends TextView {
    private CleanupTask listener;
    private RegisterTask suggestion;

    public AggregationSuggestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A highlighted suggestion shows in bold. */
    void setHighlight(boolean highlight) {
        setTypeface(null, highlight ? Typeface.BOLD : Typeface.NORMAL);
    }

    void setListener(CleanupTask listener) {
        this.listener = listener;
    }

    void bindSuggestion(RegisterTask suggestion) {
        this.suggestion = suggestion;
        setText(suggestion.name);
    }

    /** The row was tapped in the popup (AggregationSuggestionClickListener). */
    void handleItemClickEvent() {
        if (listener != null) {
            listener.onSuggestionClicked(suggestion);
        }
    }
}
