/*
 * Package-private class with no members.
 */
package com.xiaomi.market.cache;

class UnusedMarker {
}
