/*
 * Holds one resource comment in public fields that start as empty strings or zero, with id-based
 * equality and a short text form.
 */
package com.android.thememanager.comment;

import android.text.TextUtils;

public class ResourceCommentItem {

    public String mId = "";
    public String mProductId = "";
    public String mUserId = "";
    public String mUserName = "";
    public String mContent = "";
    public long mTime = 0;
    public String mVersion = "";
    public double mRating = 0;

    /**
     * Matches on user id and comment id alone, via TextUtils.equals, which counts two nulls as
     * equal.
     */
    public boolean equals(Object other) {
        if (other == null || !(other instanceof ResourceCommentItem)) {
            return false;
        } else if (other == this) {
            return true;
        }
        ResourceCommentItem otherComment = (ResourceCommentItem) other;
        return TextUtils.equals(mUserId, otherComment.mUserId)
                && TextUtils.equals(mId, otherComment.mId);
    }

    @Override
    public String toString() {
        return "commentId: " + mId + " userId: " + mUserId + " content: " + mContent;
    }
}
