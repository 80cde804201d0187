/*
 * A non-instantiable entry point whose factory returns a new SuggestionsUriBuilder on each call.
 */
package miui.provider;

import android.provider.BaseColumns;

public final class SearchSuggestions implements BaseColumns {

    private SearchSuggestions() {
    }

    public static final SuggestionsUriBuilder newSuggestionsBuilder() {
        return new SuggestionsUriBuilder();
    }
}
