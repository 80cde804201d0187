/*
 * Paged comment loader for an app and a tag id that queues only the server task, because the
 * constructor turns off local loading. reload restarts at page 0 unless a load is running.
 * loadNextPage advances only when hasMore is set and does not start a load itself.
 */
package com.xiaomi.market.loader;

import android.content.Context;

public class SubjectLoader extends AsyncLoader<CommentResult> {

    /**
     * Starts at Java's default of 0.
     */
    int pageIndex;
    String mAppId;
    int tagId;
    boolean hasMore;

    public SubjectLoader(Context context) {
        super(context);
        super.setLoadLocal(false);
        hasMore = false;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public int getPage() {
        return pageIndex;
    }

    public int getTagId() {
        return tagId;
    }

    public void loadNextPage() {
        if(hasMore){
            pageIndex++;
        }
    }

    @Override
    public void reload() {
        if (!isLoading()) {
            pageIndex = 0;
            hasMore = false;
            super.reload();
        }
    }

    @Override
    protected ServerLoadTask createRemoteTask() {
        return new AppCommentsLoader(this);
    }

    @Override
    protected boolean hasValidResult() {
        return super.hasValidResult()
                ? result.comments != null && !result.comments.isEmpty()
                : false;
    }


}
