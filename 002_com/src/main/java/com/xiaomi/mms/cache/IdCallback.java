/*
 * Callback with three operations, each taking a string key and a string value.
 */
package com.xiaomi.mms.cache;

public interface IdCallback {
    void put(String key, String value);

    void refresh(String key, String value);

    void store(String key, String value);
}
