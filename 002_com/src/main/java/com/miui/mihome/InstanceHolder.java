/*
 * Holds a single ConversationQueryHandler, created when this holder is first touched.
 */
package com.miui.mihome;

class InstanceHolder {
    public static final ConversationQueryHandler instance = new ConversationQueryHandler();

    private InstanceHolder() {
    }
}
