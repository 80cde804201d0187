/*
 * Holds the shared services for a screen element tree: the application context, a resource cache,
 * an element registry, a variable registry, a fresh variable map and a handler for delayed work.
 * The constructors chain down to the six-argument one, which fills in a new Handler,
 * ElementRegistry, ResourceManager or VariableRegistry for any that were not passed. Named
 * ObjectFactory instances are kept in a map that register and lookup guard with this object's
 * lock.
 */
package miui.mihome.app.screenelement;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

import miui.mihome.app.screenelement.data.VariableMap;
import miui.mihome.app.screenelement.data.VariableRegistry;
import miui.mihome.app.screenelement.elements.ElementRegistry;

public class ScreenElementContext {
    public final ElementRegistry elementRegistry;
    /**
     * Created on the first non-null register call, so removal and lookup must cope with it still
     * being null.
     */
    private HashMap<String, ObjectFactory> factoryMap;
    private final Handler mHandler;
    public final Context mContext;
    public final ResourceManager resourceCache;
    public final VariableRegistry expressionContext;
    public final VariableMap variableStore;

    public ScreenElementContext(Context context, ResourceManager cache) {
        // new Handler() binds to the calling thread's Looper, so the constructors that create one
        // must run on a thread that has a Looper.
        this(context, cache, new ElementRegistry(), new Handler());
    }

    public ScreenElementContext(Context context, ResourceLoader source) {
        this(context, source, new Handler());
    }

    public ScreenElementContext(Context context, ResourceLoader source, Handler handler) {
        this(context, new ResourceManager(source), new ElementRegistry(), handler);
    }

    public ScreenElementContext(Context context, ResourceManager cache, ElementRegistry registry) {
        this(context, cache, registry, new Handler());
    }

    public ScreenElementContext(Context context, ResourceManager cache, ElementRegistry registry, Handler handler) {
        this(context, cache, registry, handler, new VariableRegistry());
    }

    public ScreenElementContext(Context context, ResourceManager cache, ElementRegistry registry, Handler handler, VariableRegistry variableRegistry) {
        // Keeping the application context means this long-lived object does not hold on to a
        // shorter-lived context such as an activity.
        Context app = context.getApplicationContext();
        if (app == null) {
            app = context;
        }
        this.mContext = app;
        this.resourceCache = cache;
        this.elementRegistry = registry;
        this.mHandler = handler;
        this.expressionContext = variableRegistry;
        this.variableStore = new VariableMap();
    }

    public boolean postDelayed(Runnable e, long delayMillis) {
        return this.mHandler.postDelayed(e, delayMillis);
    }

    public Handler getHandler() {
        return this.mHandler;
    }

    /**
     * A null factory unregisters the name. Otherwise the factory's own getName must equal the key,
     * so registering "a" with a factory named "b" throws IllegalArgumentException and leaves the
     * map unchanged.
     */
    public final synchronized void register(String name, ObjectFactory factory) {
        if (factory == null) {
            if (this.factoryMap != null) {
                this.factoryMap.remove(name);
            }
        } else if (factory.getName().equals(name)) {
            if (this.factoryMap == null) {
                this.factoryMap = new HashMap<>();
            }
            this.factoryMap.put(name, factory);
        } else {
            throw new IllegalArgumentException("ObjectFactory type mismatches the name");
        }
    }

    /**
     * Returns null when nothing has been registered yet or the name is unknown. Otherwise the
     * stored factory is returned as whatever ObjectFactory subtype the caller expects.
     */
    public final synchronized <T extends ObjectFactory> T lookup(String name) {
        ObjectFactory factory = null;
        try {
            factory = this.factoryMap == null ? null : this.factoryMap.get(name);
        } catch (ClassCastException e) {
            // a factory of another type yields null
        }
        return (T) factory;
    }
}
