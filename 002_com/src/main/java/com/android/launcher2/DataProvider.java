/*
 * Lets an object hand out one value of any type through getData.
 */
package com.android.launcher2;

public interface DataProvider {
    Object getData();
}
