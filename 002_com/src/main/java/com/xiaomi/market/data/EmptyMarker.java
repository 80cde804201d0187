/*
 * Memberless class that can only be constructed with no arguments.
 */
package com.xiaomi.market.data;

class EmptyMarker {
    EmptyMarker() {
    }
}
