package com.xiaomi.market.device;

import java.util.ArrayList;
import java.util.Collections;

public class CollectionUtils {
    @SafeVarargs
    public static <T> ArrayList<T> newArrayList(T... items) {
        ArrayList<T> list = new ArrayList<T>(items.length);
        Collections.addAll(list, items);
        return list;
    }
}
