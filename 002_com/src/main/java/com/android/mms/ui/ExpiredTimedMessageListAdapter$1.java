/*
 * A LinkedHashMap from Long keys to MessageItem that caps itself at 50 entries. With accessOrder
 * true, the least recently accessed entry is evicted once the size passes 50, making it an LRU
 * cache.
 */
package com.android.mms.ui;

import java.util.LinkedHashMap;
import java.util.Map;

class ExpiredTimedMessageListAdapter$1 extends LinkedHashMap<Long, MessageItem> {

    /* package */ ExpiredTimedMessageListAdapter$1(ExpiredTimedMessageListAdapter conversationListFragment, int initialCapacity, float loadFactor, boolean accessOrder) {
        super(initialCapacity, loadFactor, accessOrder);
        this.conversationListFragment = conversationListFragment;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<Long, MessageItem> eldest) {
        // put calls this after inserting, so the map briefly holds 51 entries before the eldest is
        // dropped, bringing it back to 50.
        return size() > MAX_CACHE_SIZE;
    }

    private static final int MAX_CACHE_SIZE = 50;

    final ExpiredTimedMessageListAdapter conversationListFragment;
}
