/*
 * Builds a UrlRequest for WebHelper's kuaidi ad URL. The type is only passed on to the request and
 * never changes the URL.
 */
package com.miui.yellowpage.utils;

import android.content.Context;

import com.miui.yellowpage.base.net.WebHelper;
import com.miui.yellowpage.base.request.BaseRequest;
import com.miui.yellowpage.base.request.UrlRequest;

public class DataLoaderFactory {
    public static BaseRequest createLoader(Context context, int type) {
        return new UrlRequest(context, WebHelper.getKuaidiAdUrl(), type);
    }
}
