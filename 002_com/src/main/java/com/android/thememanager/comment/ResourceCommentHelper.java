package com.android.thememanager.comment;

import java.util.ArrayList;
import java.util.List;

import miui.mihome.resourcebrowser.controller.online.CloudRequestUtils;
import miui.mihome.resourcebrowser.controller.online.NetworkHelper;
import miui.mihome.resourcebrowser.controller.online.OnlineUrlFactory;
import miui.mihome.resourcebrowser.model.Resource;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A resource's comments from the store's comment list (COMMENT_LIST_URL, a JSON object whose
 * "comments" array holds one object per comment), and the figures the detail screen shows of them.
 * Reads the network: call it off the main thread.
 */
public class ResourceCommentHelper {
    /** The comments, newest as the store lists them; empty when there are none or none came. */
    public static List<ResourceCommentItem> getComments(Resource resource) {
        List<ResourceCommentItem> items = new ArrayList<>();
        try {
            JSONArray comments = new JSONObject(CloudRequestUtils.readStreamToString(NetworkHelper.fetch(
                    OnlineUrlFactory.getDetailPageUrl(resource.getOnlineId())))).getJSONArray("comments");
            for (int i = 0; i < comments.length(); i++) {
                JSONObject c = comments.getJSONObject(i);
                ResourceCommentItem item = new ResourceCommentItem();
                item.mId = c.optString("commentId");
                item.mProductId = c.optString("productId");
                item.mUserId = c.optString("userId");
                item.mUserName = c.optString("userName");
                item.mContent = c.optString("content");
                item.mTime = c.optLong("time");
                item.mVersion = c.optString("version");
                item.mRating = c.optDouble("score", 0);
                items.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    /** Counts, the mean rating of the rated comments, and the share of each point from 1 to 5. */
    public static ResourceCommentStat getCommentStat(Resource resource) {
        ResourceCommentStat stat = new ResourceCommentStat();
        stat.mPercentageOfRatingPoint = new float[5];
        float sum = 0;
        for (ResourceCommentItem item : getComments(resource)) {
            stat.mCommentCount++;
            int point = (int) Math.round(item.mRating);
            if (point >= 1 && point <= 5) {
                stat.mRatingCount++;
                sum += item.mRating;
                stat.mPercentageOfRatingPoint[point - 1]++;
            }
        }
        if (stat.mRatingCount > 0) {
            stat.mRate = sum / stat.mRatingCount;
            for (int i = 0; i < 5; i++) {
                stat.mPercentageOfRatingPoint[i] /= stat.mRatingCount;
            }
        }
        return stat;
    }
}
