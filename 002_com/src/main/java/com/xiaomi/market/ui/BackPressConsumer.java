/*
 * Lets a component handle a back press; the return value tells whether it did.
 */
package com.xiaomi.market.ui;

public interface BackPressConsumer {
    boolean consumeBackPress();
}
