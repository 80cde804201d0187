package com.android.mms.ui;

class ListenerAdapter
  implements SlideshowListener
{
  final ConversationBase host;

  ListenerAdapter(ConversationBase cb)
  {
    this.host = cb;
  }

  @Override
  public void onSlideDeselected(MessageListAdapter component)
  {
    // The thread's row is read again before its messages are reloaded.
    this.host.conversation.update();
    this.host.loadMessages();
  }

  @Override
  public void onSlideSelected(MessageListAdapter component) {
    this.host.needsSeenUpdate = true;
    // New rows are marked seen at once when the window has focus, else on the next interaction.
    this.host.markSeenIfFocused();
  }
}
