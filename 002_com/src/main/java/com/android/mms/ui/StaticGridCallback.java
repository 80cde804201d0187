/*
 * Callback that receives a StaticGridView through onLayout.
 */
package com.android.mms.ui;

public interface StaticGridCallback {
    void onLayout(StaticGridView staticGridView);
}
