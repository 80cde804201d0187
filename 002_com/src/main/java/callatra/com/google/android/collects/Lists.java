package callatra.com.google.android.collects;

import java.util.ArrayList;

/** List helpers. */
public class Lists {
    private Lists() {
    }

    public static <E> ArrayList<E> newArrayList() {
        return new ArrayList<E>();
    }
}
