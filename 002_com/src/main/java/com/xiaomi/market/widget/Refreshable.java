/*
 * Single-method contract for screens that reload their content on demand, as the refresh menu item
 * does.
 */
package com.xiaomi.market.widget;

public interface Refreshable {
    void refresh();
}
