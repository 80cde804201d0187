/*
 * Callback interface with one method that takes no arguments and returns nothing.
 */
package com.xiaomi.market.data;

interface ReadyListener {
    void onReady();
}
