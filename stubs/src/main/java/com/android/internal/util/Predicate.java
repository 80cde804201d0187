// Stand-in for com.android.internal.util.Predicate, a hidden framework interface that the
// platform no longer has (android-all 15 lacks it): a test on one value.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
