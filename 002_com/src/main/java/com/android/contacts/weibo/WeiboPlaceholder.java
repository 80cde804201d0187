/*
 * Empty package-private class with only a no-argument constructor.
 */
package com.android.contacts.weibo;

class WeiboPlaceholder {
    WeiboPlaceholder() {
    }
}
