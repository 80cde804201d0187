/*
 * Implements the TMS configuration callback by returning a new HashMap that holds a copy of the
 * given entries, so the configuration passes through unchanged.
 */
package com.miui.mihome;

import java.util.HashMap;
import java.util.Map;

import pelmelix.common.ITMSApplicaionConfig;

class TmsConfigImpl implements ITMSApplicaionConfig {
    final MiHomeApplication application;

    TmsConfigImpl(MiHomeApplication application) {
        this.application = application;
    }

    @Override
    public HashMap<String, String> config(Map<String, String> config) {
        return new HashMap<>(config);
    }
}
