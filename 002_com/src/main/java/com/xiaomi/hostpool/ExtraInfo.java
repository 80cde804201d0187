/*
 * Carries a string parameter map and a retry count as public fields.
 */
package com.xiaomi.hostpool;

import java.util.Map;

public class ExtraInfo {
    public Map<String, String> params;
    public int retryCount;
}
