package com.xiaomi.market.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

/**
 * Runs a SearchHintController's fetches on the given looper and sends each non-null result back
 * to the sender with the same what code: 1 hint, 2 search from its source, 3 a later page.
 */
class ServiceMessageHandler extends Handler {
    final SearchHintController owner;

    ServiceMessageHandler(SearchHintController owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        SearchRequest request = (SearchRequest) message.obj;
        Messenger replyTo = message.replyTo;
        SearchRequest result = null;
        switch (message.what) {
            case 1:
                result = owner.fetchHint(request.query);
                break;
            case 2:
                result = owner.querySearch(request.query, request.page, request.filter);
                break;
            case 3:
                result = owner.fetchSearch(request.query, request.page);
                break;
            default:
                break;
        }
        if (result != null) {
            result.query = request.query;
            result.page = request.page;
            Message reply = Message.obtain();
            reply.what = message.what;
            reply.obj = result;
            try {
                replyTo.send(reply);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
