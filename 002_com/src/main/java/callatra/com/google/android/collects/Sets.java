package callatra.com.google.android.collects;

import java.util.HashSet;

/** Set helpers. */
public class Sets {
    private Sets() {
    }

    public static <E> HashSet<E> newHashSet() {
        return new HashSet<E>();
    }
}
