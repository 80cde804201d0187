/*
 * Result holder for YellowPageListFragmentHost loads. hasData is true only for a non-empty
 * yellowPages list, and copy builds a new holder for the same owner.
 */
package com.miui.yellowpage.ui;

import com.miui.yellowpage.request.BaseResult;

import java.util.ArrayList;

import normerio.miui.provider.yellowpage.model.YellowPage;

class YellowPageListResult extends BaseResult {
    public ArrayList<YellowPage> yellowPages;
    final YellowPageListFragmentHost owner;

    YellowPageListResult(YellowPageListFragmentHost yellowpagelistfragmenthost)
    {
        owner = yellowpagelistfragmenthost;
    }

    @Override
    public boolean hasData()
    {
        return yellowPages != null && yellowPages.size() > 0;
    }

    @Override
    public BaseResult copy()
    {
        YellowPageListResult yellowpagelistresult = new YellowPageListResult(owner);
        // Only the reference is copied, so both holders share the same list.
        yellowpagelistresult.yellowPages = yellowPages;
        return yellowpagelistresult;
    }
}
