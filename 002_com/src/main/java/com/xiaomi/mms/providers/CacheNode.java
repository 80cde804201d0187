/*
 * Singly linked node holding a value and its ContactIndex owner.
 */
package com.xiaomi.mms.providers;

class CacheNode {
    final ContactIndex owner;
    public Object value;
    public CacheNode next;

    CacheNode(ContactIndex owner) {
        this.owner = owner;
    }
}
