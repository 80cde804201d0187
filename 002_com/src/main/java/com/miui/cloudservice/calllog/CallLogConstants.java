/*
 * Holds the call-log debug flag and the server URL templates, which are built by appending paths
 * to one user-scoped base whose %s takes the user.
 */
package com.miui.cloudservice.calllog;

import com.xiaomi.common.library.CommonConstants;

import normerio.miui.net.CloudManager;

public final class CallLogConstants {
    public static final boolean DEBUG = CommonConstants.IS_DEBUG;

    public static final String CALL_LOG_URL = CloudManager.URL_CALL_LOG_BASE + "/mic/phonecall/v2/user/%s";
    /**
     * Two placeholders in order: the user from the base, then the bind id.
     */
    public static final String BIND_ID_URL = CALL_LOG_URL + "/bindId/%s/full";
    public static final String FULL_BATCH_URL = CALL_LOG_URL + "/full/batch";
    public static final String FULL_BATCH_FIRST_URL = CALL_LOG_URL + "/full/batch/first";
}
