package com.android.mms.ui;

/**
 * How the messages of a conversation are laid out: as a plain list, or as chat bubbles.
 */
public enum MessageListItem$Style {
    list,
    bubble
}
