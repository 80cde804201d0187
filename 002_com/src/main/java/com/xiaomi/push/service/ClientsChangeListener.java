package com.xiaomi.push.service;

/** Told whenever a push client is registered or removed. */
public interface ClientsChangeListener {
    void onChange();
}
