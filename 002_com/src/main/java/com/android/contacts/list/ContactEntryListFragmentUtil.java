/*
 * Static helpers that tie a list view to an alphabet fast indexer. configFastIndexer picks between
 * the indexer and the list's own fast scroll, and isFastIndexerEnable detaches an indexer that is
 * turned off. The two thumb methods run as the list scrolls and redraw the indexer's letter only
 * when it changes. Callers keep the returned letter and pass it back on the next call, since these
 * methods hold no state.
 */
package com.android.contacts.list;

import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.contacts.group.GroupBrowseListAdapter;

import normerio.miui.widget.AlphabetFastIndexer;

public class ContactEntryListFragmentUtil {
    /**
     * Returns the letter to keep. It is unchanged when the indexer is off or the child is not a
     * ContactListItemView, and null when the name text is empty.
     */
    public static String drawThumb(AbsListView absListView, AlphabetFastIndexer indexer, boolean enabled, String lastThumb) {
        if (!(indexer == null || !enabled || indexer == null)) {
            // Reads the second visible child when at least two are shown, so with 5 children index
            // 1 is used and with 1 child index 0.
            View childAt = absListView.getChildAt(absListView.getChildCount() > 1 ? 1 : 0);
            if (!(childAt == null || !(childAt instanceof ContactListItemView))) {
                ContactListItemView contactListItemView = (ContactListItemView) childAt;
                TextView nameTextView = contactListItemView.getNameTextView();
                if (!(nameTextView == null || TextUtils.isEmpty(nameTextView.getText()))) {
                    // Starred contacts are indexed under "!"
                    String thumb = contactListItemView.hasStarView() ? "!" : nameTextView.getText().subSequence(0, 1).toString();
                    // Skips the redraw when the letter matches the last one, so scrolling from
                    // "Adam" to "Alice" keeps "A" without drawing again.
                    if (!TextUtils.equals(lastThumb, thumb)) {
                        indexer.drawThumb(thumb);
                    }
                    lastThumb = thumb;
                } else {
                    lastThumb = null;
                }
            }
        }
        return lastThumb;
    }

    public static String drawGroupThumb(AbsListView absListView, GroupBrowseListAdapter groupBrowseListAdapter, AlphabetFastIndexer indexer, boolean enabled, String lastThumb) {
        if (!(absListView == null || groupBrowseListAdapter == null || indexer == null || !enabled)) {
            // Takes the letter from the group at the first visible position rather than from a
            // child view.
            String title = groupBrowseListAdapter.getItem(absListView.getFirstVisiblePosition()).getTitle();
            if (!TextUtils.isEmpty(title)) {
                String thumb = title.substring(0, 1).toString();
                if (!TextUtils.equals(lastThumb, thumb)) {
                    indexer.drawThumb(thumb);
                }
                lastThumb = thumb;
            } else {
                lastThumb = null;
            }
        }
        return lastThumb;
    }

    /**
     * Returns true only for a present, enabled indexer; a disabled one is detached so it stops
     * drawing.
     */
    public static boolean isFastIndexerEnable(AlphabetFastIndexer indexer, boolean disabled) {
        if (indexer != null && !disabled) {
            return true;
        }
        if (indexer != null) {
            indexer.detach();
        }
        return false;
    }

    public static void configFastIndexer(AlphabetFastIndexer alphabetFastIndexer, ListView listView, AbsListView.OnScrollListener onScrollListener, boolean useIndexer, boolean fastScrollEnabled, int scrollbarPosition, boolean scrollBarEnabled) {
        // With the indexer in use, the list's own fast scroll and scrollbar are turned off and its
        // scroll listener is wrapped so the indexer also receives scroll events.
        if (useIndexer) {
            listView.setFastScrollEnabled(false);
            listView.setFastScrollAlwaysVisible(false);
            listView.setVerticalScrollBarEnabled(false);
            listView.setOnScrollListener(alphabetFastIndexer.decorateScrollListener(onScrollListener));
            boolean verticalPosition = true;
            if (scrollbarPosition == 1) {
                verticalPosition = false;
            }
            alphabetFastIndexer.setVerticalPosition(verticalPosition);
            alphabetFastIndexer.attatch(listView);
        } else {
            // Without the indexer, the list's fast scroll is enabled and kept visible as one
            // setting, and the scrollbar position and state come from the arguments.
            listView.setFastScrollEnabled(fastScrollEnabled);
            listView.setFastScrollAlwaysVisible(fastScrollEnabled);
            listView.setVerticalScrollbarPosition(scrollbarPosition);
            listView.setScrollBarStyle(33554432);
            listView.setVerticalScrollBarEnabled(scrollBarEnabled);
        }
    }
}
