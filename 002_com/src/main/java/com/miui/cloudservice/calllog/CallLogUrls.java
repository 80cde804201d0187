/*
 * Call log endpoint templates for String.format. URL_USER takes one %s, and URL_BIND_ID_FULL takes
 * two: the /user/ segment first, then the /bindId/ segment. DEBUG gates the debug logging in this
 * package.
 */
package com.miui.cloudservice.calllog;

import com.xiaomi.common.library.CommonConstants;

import normerio.miui.net.CloudManager;

public final class CallLogUrls {
    public static final boolean DEBUG = CommonConstants.IS_DEBUG;
    
    public static final String URL_USER = CloudManager.URL_CALL_LOG_BASE + "/mic/phonecall/v2/user/%s";
    public static final String URL_BIND_ID_FULL = URL_USER + "/bindId/%s/full";
    public static final String URL_FULL_BATCH = URL_USER + "/full/batch";
    public static final String URL_FULL_BATCH_FIRST = URL_USER + "/full/batch/first";

}
