package com.xiaomi.market.device;

import android.net.Uri;

/**
 * 所有列表使用的动态内容URI
 * 
 */
public final class ListUris {

    /**
     * 推荐列表的地址
     */
    public final static Uri recommendationListUri = Uri
            .parse("content://com.selterix.xiaomi.market.dbcache/list/recommendation");

    /**
     * 榜单列表的地址
     */
    public final static Uri rankListUri = Uri
            .parse("content://com.selterix.xiaomi.market.dbcache/list/rank");

    /**
     * 热门列表的地址
     */
    public final static Uri hotListUri = Uri
            .parse("content://com.selterix.xiaomi.market.dbcache/list/hot");

    /**
     * 最新列表的地址
     */
    public final static Uri newListUri = Uri
            .parse("content://com.selterix.xiaomi.market.dbcache/list/new");

    /**
     * 分类列表的地址
     */
    public final static Uri categoryListUri = Uri
            .parse("content://com.selterix.xiaomi.market.dbcache/list/category");

}
