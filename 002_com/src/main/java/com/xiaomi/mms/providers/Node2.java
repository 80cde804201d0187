/*
 * List node holding a value, a next link and its owning CacheList.
 */
package com.xiaomi.mms.providers;

class Node2 {
    public Node2 next;
    final CacheList owner;
    public Object value;

    Node2(CacheList cacheList) {
        this.owner = cacheList;
    }
}
