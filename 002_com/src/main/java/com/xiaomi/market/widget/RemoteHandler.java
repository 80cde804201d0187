/*
 * Runs on the Looper given at construction and serves requests by what code, all through the
 * owning SearchSuggestFragment. Code 1 fetches hints, 2 a filtered search, and 3 a further search
 * page. A non-null result is stamped with the request's query and page, then sent back with the
 * same what to the message's replyTo Messenger.
 */
package com.xiaomi.market.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

class RemoteHandler extends Handler {
	final SearchSuggestFragment owner;

	public RemoteHandler(SearchSuggestFragment searchSuggestFragment,
			Looper looper) {
		super(looper);
		owner = searchSuggestFragment;
	}

	@Override
	public void handleMessage(Message message) {
		int what = message.what;
		SearchRequest request = (SearchRequest) message.obj;
		Messenger replyTo = message.replyTo;
		SearchRequest result = null;
		switch (what) {
		case 1:
			result = owner.fetchHint(request.query);
			break;
		case 2:
			result = owner.fetchSearch(request.query, request.page, request.filter);
			break;
		case 3:
			result = owner.fetchSearchPage(request.query, request.page);
			break;
		default:
			break;
		}
		// A null result, which covers any unknown what, sends no reply; a failed send is only
		// printed.
		if (result != null) {
			result.query = request.query;
			result.page = request.page;
			Message msg = Message.obtain();
			msg.what = what;
			msg.obj = result;
			try {
				replyTo.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
}
