package com.android.contacts.yellowpage;

import android.os.Bundle;

import java.util.Map;

/** Request parameters as the extras of a provider call (ContentResolver.call), one string each. */
public class UrlParamBuilder {
    public static Bundle makeUrlParam(Map<String, String> params) {
        Bundle extras = new Bundle();
        for (Map.Entry<String, String> param : params.entrySet()) {
            extras.putString(param.getKey(), param.getValue());
        }
        return extras;
    }
}
