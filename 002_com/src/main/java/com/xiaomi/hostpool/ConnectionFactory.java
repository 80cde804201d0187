/*
 * Declares a factory that builds a ConfigManager from a context, host filter, request info and
 * host id.
 */
package com.xiaomi.hostpool;

import android.content.Context;

public interface ConnectionFactory {
    ConfigManager
    create(Context context, HostFilter filter, RequestInfo request, String hostId);
}
