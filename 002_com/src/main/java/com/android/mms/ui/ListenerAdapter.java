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
    // The updater runs before messages are reloaded.
    this.host.updater.update();
    this.host.loadMessages();
  }

  @Override
  public void onSlideSelected(MessageListAdapter component) {
    this.host.needsSeenUpdate = true;
    // The adapter's item count is used as the send slot.
    int sendSlot = component.getCount();
    this.host.setSendSlot(sendSlot);
  }
}
