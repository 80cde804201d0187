/*
 * Loads one page of an app's comments from the server and folds it into what was already loaded.
 * The owner's tagId picks the endpoint: 0 for all comments over a signed connection, 1 for good
 * ones and 2 for bad ones. Only tag 0 parses the rating summary. mergeResults appends pages after
 * the first to the old result, updates the owner's hasMore flag and drops a result identical to
 * the previous one.
 */
package com.xiaomi.market.loader;

import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.market.device.ApiUrls;
import com.xiaomi.market.model.Comment;
import com.xiaomi.market.data.MarketDataParser;
import com.xiaomi.market.device.MarketUtils;
import com.xiaomi.market.model.Connection;
import com.xiaomi.market.model.RequestParams;
import com.xiaomi.market.model.SignedConnection2;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

/**
 * App comment list load task.
 */
class AppCommentsLoader extends ServerLoadTask<CommentResult> {
    /**
     * True when this task was built for a page other than 0. The task then appends to the earlier
     * comments instead of replacing them. The value is fixed at construction.
     */
    protected boolean mergeEnabled;

    final SubjectLoader owner8;
    public AppCommentsLoader(SubjectLoader owner) {
        super(owner);
        this.owner8 = owner;
        if (owner.pageIndex == 0) {
            mergeEnabled = false;
        } else {
            mergeEnabled = true;
        }
    }

    @Override
    protected void onPreExecute() {
        if (MarketUtils.DEBUG) {
            Log.d("MarketAppCommentsLoader", "query app comments from server : begin");
        }
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(CommentResult result) {
        if (MarketUtils.DEBUG) {
            Log.d("MarketAppCommentsLoader", "query app comments from server : finished");
        }
        super.onPostExecute(result);
    }

    @Override
    protected Connection createRequest() {
        Connection conn = null;
        // A tagId other than 0, 1 or 2 leaves conn null, so no parameters are added and null is
        // returned as the request.
        if (owner8.tagId == 0) {
            conn = new SignedConnection2(ApiUrls.commentListUrl, owner8.mAppId);
        } else if (owner8.tagId == 1) {
            conn = new Connection(ApiUrls.commentListGoodUrl, owner8.mAppId);
        } else if (owner8.tagId == 2) {
            conn = new Connection(ApiUrls.commentListBadUrl, owner8.mAppId);
        }
        if (conn != null) {
            conn.setNeedBaseParams(true);
            // The page index goes, as a string, into a RequestParams built around this connection.
            // For example, pageIndex 2 is sent as page=2.
            RequestParams params = new RequestParams(Objects.requireNonNull(conn));
            params.putString("page", owner8.pageIndex + "");
        }
        return conn;
    }

    @Override
    protected CommentResult parseResponse(JSONObject data) {
        // A null root and an unparsable comment list both set error code -2 and yield null.
        CommentResult result = null;
        if (data == null) {
            Log.e("MarketAppCommentsLoader", "[CommentCount] JSON: root is null");
            setErrorCode(-2);
        } else {
            CommentResult res = new CommentResult();
            // Only the all-comments tag carries the rating summary. For tags 1 and 2 the counts
            // stay 0, score stays 0.0 and pointCounts stays null.
            if (owner8.tagId == 0) {
                res.commentCount = data.optInt("commentCount");
                res.pointCount = data.optInt("pointCount");
                res.score = data.optDouble("score");
                // Index i holds the count of (i+1)-point ratings, so pointCounts[4] is the 5-point
                // count.
                res.pointCounts = new int[5];
                res.pointCounts[0] = data.optInt("point1Count");
                res.pointCounts[1] = data.optInt("point2Count");
                res.pointCounts[2] = data.optInt("point3Count");
                res.pointCounts[3] = data.optInt("point4Count");
                res.pointCounts[4] = data.optInt("point5Count");
                res.hasBoughtApp = data.optBoolean("hasBoughtApp", false);
            }
            ArrayList<Comment> list = MarketDataParser.parseComments(data);
            if (list != null) {
                res.comments = list;
                result = res;
            } else {
                setErrorCode(-2);
            }
        }

        return result;
    }

    @Override
    protected CommentResult mergeResults(CommentResult oldResult, CommentResult newResult) {
        // hasMore is true only if the new page brought at least one comment. An empty page after
        // earlier comments records error -3, which LoaderTask hands to onLoadError.
        owner8.hasMore = newResult != null && newResult.comments != null
                && !newResult.comments.isEmpty();
        if (!owner8.hasMore && oldResult != null && !oldResult.comments.isEmpty()) {
            setErrorCode(-3);
        }
        if (newResult != null) {
            // Example: 20 old comments plus a 20-comment page 1 give a 40-comment result. That
            // result differs from the old one in size, so it is returned.
            if (mergeEnabled) {
                newResult = combineResults(oldResult, newResult);
            }
            // A result matching the previous one is turned into null. An example is a reload of
            // page 0 that brings the same comments with the same ids, times and counts.
            if (oldResult != null && isSameComments(oldResult, newResult)) {
                newResult = null;
            }
        }
        return newResult;
    }

    /**
     * Summary fields come from the newer page, and hasBoughtApp is true if either page says so.
     * Comments are concatenated with the old ones first, so both comment lists are expected to be
     * non-null.
     */
    private CommentResult combineResults(CommentResult oldResult, CommentResult newResult) {
        CommentResult combinedResult = new CommentResult();
        combinedResult.commentCount = newResult.commentCount;
        combinedResult.pointCount = newResult.pointCount;
        combinedResult.score = newResult.score;
        combinedResult.pointCounts = newResult.pointCounts;
        combinedResult.comments = new ArrayList<Comment>();
        combinedResult.hasBoughtApp = (oldResult != null && oldResult.hasBoughtApp) || newResult.hasBoughtApp;
        if (oldResult != null) {
            combinedResult.comments.addAll(oldResult.comments);
        }
        if (newResult != null) {
            combinedResult.comments.addAll(newResult.comments);
        }
        return combinedResult;
    }

    /**
     * Two nulls count as equal and one null as different. Otherwise sizes, score, commentCount and
     * pointCount must match, then each comment pair must share mId and mTime in order. pointCounts
     * and hasBoughtApp are not compared.
     */
    protected boolean isSameComments(CommentResult oldResult, CommentResult newResult) {
        boolean sameComments = false;
        if (oldResult == null && newResult == null) {
            sameComments = true;
        } else if (oldResult != null && newResult != null) {
            if (oldResult.comments.size() == newResult.comments.size()
                    && oldResult.score == newResult.score
                    && oldResult.commentCount == newResult.commentCount
                    && oldResult.pointCount == newResult.pointCount) {
                int count = oldResult.comments.size();
                for (int i = 0; i < count; i++) {
                    Comment comment1 = oldResult.comments.get(i);
                    Comment comment2 = newResult.comments.get(i);
                    if (!TextUtils.equals(comment1.mId, comment2.mId)
                            || comment1.mTime != comment2.mTime) {
                        return sameComments;
                    }
                }
                sameComments = true;
            }
        }
        return sameComments;
    }
}
