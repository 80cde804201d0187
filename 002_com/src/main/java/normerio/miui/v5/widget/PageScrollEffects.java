package normerio.miui.v5.widget;

import android.widget.AbsListView;

/** Page scroll effects of list pages. */
public class PageScrollEffects {
    private PageScrollEffects() {
    }

    /** The effect of a page that is one list: it belongs to that list. */
    public static PageScrollEffect makePageScrollEffect(AbsListView list) {
        return new ListScrollEffect(list);
    }

    static class ListScrollEffect implements PageScrollEffect {
        final AbsListView mList;

        ListScrollEffect(AbsListView list) {
            mList = list;
        }
    }
}
