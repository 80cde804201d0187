/*
 * Single-method callback that signals an action has completed.
 */
package com.xiaomi.market.data;

interface ActionCallback {
    void onComplete();
}
