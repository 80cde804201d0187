package miui.v5.cache;

import miui.v5.util.Factory;

/** The tab hosts' value cache over a factory (pages' effects, scroll checkers, layouts). */
public class DebugLog<T, P> extends ValueCache<T, P> {
    private DebugLog(Factory<T, P> factory) {
        super(factory);
    }

    public static <T, P> DebugLog<T, P> create(Factory<T, P> factory) {
        return new DebugLog<T, P>(factory);
    }
}
