/*
 * Lets an object produce a copy of itself through copy().
 */
package com.xiaomi.market.data;

public interface Copyable {
    Copyable copy();
}
