/*
 * Single-method interface with a no-argument refresh() call.
 */
package com.xiaomi.market.data;

public interface Refreshable {
    void refresh();
}
