/*
 * Package-private class with only an empty package-private constructor.
 */
package com.xiaomi.mms.cache;

class Reserved {
    Reserved() {
    }
}
