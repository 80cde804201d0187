/*
 * Loads one subject's app grid through RecommendGridLoader. subjectId is read by the remote task
 * and by getRef, so it has to be set before either runs. getRef also appends the category id.
 */
package com.xiaomi.market.loader;

import android.content.Context;

import com.xiaomi.market.device.ApiUrls;
import com.xiaomi.market.model.Connection;

public class RecommendGridProvider extends BaseAppLoader {
    String subjectId;
    private String categoryId;

    private Context mContext;

    public RecommendGridProvider(Context context) {
        super(context);
        mContext = context;
    }

    public void setSubjectId(String id) {
        subjectId = id;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public String getRef() {
        String url = Connection.joinPath(ApiUrls.subjectUrl,
                Connection.joinPath(subjectId, categoryId)).substring(ApiUrls.baseUrl.length());

        return url;
    }

    @Override
    protected PagedAppListLoader createRemoteTask() {
        return new RecommendGridLoader(this);
    }


}
