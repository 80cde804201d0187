/*
 * Result holder for SearchResultFragment loads. hasData is true only for a non-empty searchResults
 * list, and copyResult makes a new holder for the same owner.
 */
package com.miui.yellowpage.ui;

import com.miui.yellowpage.base.model.SearchResultDataEntry;
import com.miui.yellowpage.request.BaseResult;

import java.util.ArrayList;

class SearchResultListResult extends BaseResult {
    public ArrayList<SearchResultDataEntry> searchResults;
    final SearchResultFragment owner;

    SearchResultListResult(SearchResultFragment searchresultfragment)
    {
        owner = searchresultfragment;
    }

    @Override
    public boolean hasData()
    {
        return searchResults != null && searchResults.size() > 0;
    }

    @Override
    public BaseResult copyResult()
    {
        SearchResultListResult searchresultlistresult = new SearchResultListResult(owner);
        // Only the reference is copied, so both holders share one list and see each other's
        // changes.
        searchresultlistresult.searchResults = searchResults;
        return searchresultlistresult;
    }
}
