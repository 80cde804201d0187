package miui.mihome.app.screenelement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The one shared manager of a process that screen elements reach through
 * ScreenElement.getImageManager(): it hands system broadcasts (time set, time tick ...) to the
 * elements that registered for them, one receiver per action for all of them. A paused element
 * gets only the last broadcast that came while it was paused, on resume.
 */
public class ImageManager {
    /** The clock was set. */
    public static final String timeChangedAction = Intent.ACTION_TIME_CHANGED;

    private static ImageManager sInstance;
    private final Context mContext;
    private final HashMap<String, ArrayList<PausableBroadcastDispatcher>> mDispatchers = new HashMap<>();
    private final HashMap<String, BroadcastReceiver> mReceivers = new HashMap<>();

    private ImageManager(Context context) {
        this.mContext = context;
    }

    public static synchronized ImageManager getInstance(Context context) {
        if (sInstance == null) {
            Context app = context.getApplicationContext();
            sInstance = new ImageManager(app != null ? app : context);
        }
        return sInstance;
    }

    public synchronized void register(String action, BroadcastCallback callback) {
        if (find(action, callback) != null) {
            return;
        }
        ArrayList<PausableBroadcastDispatcher> list = mDispatchers.get(action);
        if (list == null) {
            list = new ArrayList<>();
            mDispatchers.put(action, list);
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    dispatch(context, intent);
                }
            };
            mReceivers.put(action, receiver);
            mContext.registerReceiver(receiver, new IntentFilter(action), Context.RECEIVER_EXPORTED);
        }
        list.add(new PausableBroadcastDispatcher(callback));
    }

    public synchronized void unregister(String action, BroadcastCallback callback) {
        ArrayList<PausableBroadcastDispatcher> list = mDispatchers.get(action);
        PausableBroadcastDispatcher dispatcher = find(action, callback);
        if (dispatcher == null) {
            return;
        }
        list.remove(dispatcher);
        if (list.isEmpty()) {
            mDispatchers.remove(action);
            mContext.unregisterReceiver(mReceivers.remove(action));
        }
    }

    public synchronized void pause(String action, BroadcastCallback callback) {
        PausableBroadcastDispatcher dispatcher = find(action, callback);
        if (dispatcher != null) {
            dispatcher.pause();
        }
    }

    public synchronized void resume(String action, BroadcastCallback callback) {
        PausableBroadcastDispatcher dispatcher = find(action, callback);
        if (dispatcher != null) {
            dispatcher.resume();
        }
    }

    private void dispatch(Context context, Intent intent) {
        ArrayList<PausableBroadcastDispatcher> list;
        synchronized (this) {
            ArrayList<PausableBroadcastDispatcher> registered = mDispatchers.get(intent.getAction());
            if (registered == null) {
                return;
            }
            list = new ArrayList<>(registered);
        }
        for (PausableBroadcastDispatcher dispatcher : list) {
            dispatcher.dispatch(context, intent, null);
        }
    }

    private PausableBroadcastDispatcher find(String action, BroadcastCallback callback) {
        ArrayList<PausableBroadcastDispatcher> list = mDispatchers.get(action);
        if (list != null) {
            for (PausableBroadcastDispatcher dispatcher : list) {
                if (dispatcher.callbackRef.get() == callback) {
                    return dispatcher;
                }
            }
        }
        return null;
    }
}
