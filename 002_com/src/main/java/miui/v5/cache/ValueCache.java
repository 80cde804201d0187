package miui.v5.cache;

import java.util.HashMap;

import miui.v5.util.Creator;
import miui.v5.util.Factory;

/**
 * Makes each key's value once through its factory and keeps it until clear(); a null value is
 * made again at the next call.
 */
public class ValueCache<T, P> implements Creator<T, P> {
    private final Factory<T, P> factory;
    private final HashMap<P, T> values = new HashMap<P, T>();

    protected ValueCache(Factory<T, P> factory) {
        this.factory = factory;
    }

    @Override
    public T create(P param) {
        T value = this.values.get(param);
        if (value == null) {
            value = this.factory.create(param);
            if (value != null) {
                this.values.put(param, value);
            }
        }
        return value;
    }

    public void clear() {
        this.values.clear();
    }
}
