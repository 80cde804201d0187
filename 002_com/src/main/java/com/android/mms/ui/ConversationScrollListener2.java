/*
 * Turns a pull past the top of the conversation list into the gesture that opens private
 * conversations. While the list is pulled down, the private-entry view is clipped to the pull
 * distance. Once the pull exceeds privateUnlockDistance, the private conversations open, and
 * pendingRefresh stops this from happening again.
 */
package com.android.mms.ui;

import com.android.mms.util.ScrollChangeListener;
import com.miui.selterix.R;

class ConversationScrollListener2 implements ScrollChangeListener {
    final ConversationListFragment2 fragment;

    ConversationScrollListener2(ConversationListFragment2 conversationListFragment) {
        this.fragment = conversationListFragment;
    }

    @Override
    public void onScrollChanged(int scrollX, int scrollY) {
        // scrollY is negative when the list is pulled past the top, so a scrollY of -40 clips the
        // entry view to a height of 40.
        if (scrollY <= 0 && !this.fragment.pendingRefresh) {
            this.fragment.privateEntryView.setClipHeight(-scrollY);
        }
        if (!this.fragment.pendingRefresh && (-scrollY) > ConversationListFragment2.privateUnlockDistance) {
            // pendingRefresh is set first, so later scroll events neither reopen the screen nor
            // resize the clip.
            this.fragment.pendingRefresh = true;
            this.fragment.privateEntryView.setClipHeight(0);
            ((MmsTabActivity) this.fragment.mActivity).openPrivateConversations();
            this.fragment.mActivity.overridePendingTransition(R.anim.grow_fade_in_center, android.R.anim.fade_out);
        }
    }
}
