/*
 * Each click starts a new ObsoleteMessageDeleter thread. The thread gets the clicked view's
 * context and this listener, which carries the list item and the rangeStart to rangeEnd bounds.
 */
package com.android.mms.ui;

import android.content.Context;
import android.view.View;

// AsyncCopyClickListener 点击时启动后台线程处理 rangeStart 到 rangeEnd 的消息
class AsyncCopyClickListener implements View.OnClickListener {
	final MessageListItem listItem;
    final long rangeStart;
    final long rangeEnd;

    AsyncCopyClickListener(MessageListItem listItem, long rangeStart, long rangeEnd) {
		this.listItem = listItem;
		this.rangeStart = rangeStart;
		this.rangeEnd = rangeEnd;
	}

	public void onClick(View v) {
		Context context = v.getContext();
		new ObsoleteMessageDeleter(this, context).start();
	}
}
