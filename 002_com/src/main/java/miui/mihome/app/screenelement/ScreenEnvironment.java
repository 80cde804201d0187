/*
 * Shared runtime for screen elements, holding the context, handler, resource manager, element
 * factory and data. Each constructor chains into the five-argument one and creates fresh defaults
 * for any part not supplied. requestUpdate, finishUpdate and getCursor go first to the filter
 * delayer. Without one they go to the parent environment, and with neither they do nothing or
 * return null.
 */
package miui.mihome.app.screenelement;

import android.content.Context;
import android.os.Handler;

import miui.mihome.app.screenelement.data.Data;
import miui.mihome.app.screenelement.elements.Factory;

public class ScreenEnvironment {
    public final Context mContext;//上下文对象
    private final Handler mHandler;
    public final ResourceManager resourceManager;
    public final Factory elementFactory;//屏幕元素工厂类
    public final Data data;
    private ScreenEnvironment parent;
    private FilterDelayer filterDelayer;

    public ScreenEnvironment(Context context, ResourceManager r) {
        // A no-argument Handler binds to the calling thread's Looper, so these constructors must
        // run on a thread that has one.
        this(context, r, new Factory(), new Handler());
    }

    public ScreenEnvironment(Context context, ItemClickListener l) {
        this(context, l, new Handler());
    }

    public ScreenEnvironment(Context context, ItemClickListener l, Handler handler) {
        this(context, new ResourceManager(l), new Factory(), handler);
    }

    public ScreenEnvironment(Context context, ResourceManager r, Factory factory) {
        this(context, r, factory, new Handler());
    }

    public ScreenEnvironment(Context context, ResourceManager r, Factory factory, Handler handler) {
        this(context, r, factory, handler, new Data());
    }

    public ScreenEnvironment(Context context, ResourceManager r, Factory factory, Handler handler, Data data) {
        // Prefers the application context, so the environment does not keep a short-lived context
        // such as an Activity alive. It falls back to the given context only if that is null.
        Context applicationContext = context.getApplicationContext();
        mContext = applicationContext != null ? applicationContext : context;
        resourceManager = r;
        elementFactory = factory;
        mHandler = handler;
        this.data = data;
    }

    public void requestUpdate() {
        // A set filter delayer takes precedence over the parent, so once one is installed the
        // parent never sees these calls.
        if (filterDelayer != null) {
            filterDelayer.requestUpdate();
        } else if (parent != null) {
            parent.requestUpdate();
        }
    }

    public void finishUpdate() {
        if (filterDelayer != null) {
            filterDelayer.finishUpdate();
        } else if (parent != null) {
            parent.finishUpdate();
        }
    }

    /**
     * Passing null removes the delayer and returns delegation to the parent.
     */
    public void setFilterDelayer(FilterDelayer filterDelayer) {
        this.filterDelayer = filterDelayer;
    }

    public CursorResult getCursor(String cursorName) {
        if (filterDelayer != null) {
            return filterDelayer.getCursor(cursorName);
        } else if (parent != null) {
            return parent.getCursor(cursorName);
        } else {//如果找不到光标，直接返回null
            return null;
        }
    }

    /**
     * Returns the Handler's result, which is false when the message could not be queued.
     */
    public boolean postDelayed(Runnable r, long delayMillis) {
        return mHandler.postDelayed(r, delayMillis);
    }

    public Handler getHandler() {
        return mHandler;
    }
}
