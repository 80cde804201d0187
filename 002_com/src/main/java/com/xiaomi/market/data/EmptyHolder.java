/*
 * Class with only a no-argument constructor and no members.
 */
package com.xiaomi.market.data;

class EmptyHolder {
    EmptyHolder() {
    }
}
