/*
 * Advances the PagedLoader's page index by one after each OK result that did not come from cache,
 * so the next load requests the following page.
 */
package com.miui.yellowpage.callback;

import com.miui.yellowpage.request.BaseResult;

class PageCountUpdater implements PageListener {
    final PagedLoader loader;

    PageCountUpdater(PagedLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onResult(int count, BaseResult.State state, boolean fromCache) {
        if (state == BaseResult.State.OK && !fromCache) {
            loader.pageIndex++;
        }
    }
}
