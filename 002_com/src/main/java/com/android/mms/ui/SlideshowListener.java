/*
 * Callback pair receiving the MessageListAdapter when a slide is selected or deselected.
 */
package com.android.mms.ui;

public interface SlideshowListener
{
    public void onSlideSelected(MessageListAdapter paramAdapter);

    public void onSlideDeselected(MessageListAdapter paramAdapter);
}
