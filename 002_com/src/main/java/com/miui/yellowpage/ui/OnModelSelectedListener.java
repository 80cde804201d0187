/*
 * Single-method callback that receives a selected HotItem.
 */
package com.miui.yellowpage.ui;

public interface OnModelSelectedListener {
    void onSelected(miui.provider.yellowpage.model.HotItem item);
}
