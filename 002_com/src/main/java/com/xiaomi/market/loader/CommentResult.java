/*
 * Holds one loaded comment list together with the app's rating summary. copy is shallow: the copy
 * shares the same comments list and pointCounts array, so a change to either through one object
 * shows in the other.
 */
package com.xiaomi.market.loader;

import com.xiaomi.market.data.Copyable;
import com.xiaomi.market.model.Comment;

import java.util.ArrayList;

public final class CommentResult implements Copyable {
    public boolean hasBoughtApp = false;

    public ArrayList<Comment> comments;

    public int commentCount;

    public int pointCount;

    public int[] pointCounts;

    public double score;

    @Override
    public Copyable copy() {
        CommentResult copy = new CommentResult();
        copy.comments = comments;
        copy.commentCount = commentCount;
        copy.pointCount = pointCount;
        copy.score = score;
        copy.pointCounts = pointCounts;
        copy.hasBoughtApp = hasBoughtApp;
        return copy;
    }
}
