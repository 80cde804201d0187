package com.xiaomi.market.device;

import java.lang.ref.WeakReference;
import java.util.List;

public class ListUtils {
    /**
     * Removes every weak reference to the object, and the ones already cleared.
     */
    public static <T> void removeFromList(List<WeakReference<T>> list, T object) {
        list.removeIf(ref -> ref.get() == null || ref.get() == object);
    }
}
