/*
 * Routes a DataEntity to the first registered handler whose isMatch accepts its what() code and
 * returns that handler's reply, or null when none matches. Handlers sit in a static concurrent
 * queue that is checked in the order they were added. The one lazily created instance reads that
 * queue and serves as its own binder.
 */
package pelmelix.core;

import android.os.IBinder;

import java.util.concurrent.ConcurrentLinkedQueue;

import pelmelix.common.DataEntity;

public final class MessageDispatcher extends MessageBinder {
    private static ConcurrentLinkedQueue<MessageHandler> handlers = new ConcurrentLinkedQueue();
    private static volatile MessageDispatcher instance = null;

    public static MessageDispatcher getInstance() {
        if (instance == null) {
            synchronized (MessageDispatcher.class) {
                if (instance == null) {
                    instance = new MessageDispatcher();
                }
            }
        }
        return instance;
    }

    public static boolean registerHandler(MessageHandler handler) {
        return handlers.add(handler);
    }

    private MessageDispatcher() {
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public DataEntity sendMessage(DataEntity input) {
        int eventWhat = input.what();
        for (MessageHandler handler : handlers) {
            if (handler.isMatch(eventWhat)) {
                return handler.onProcessing(input);
            }
        }
        return null;
    }
}
