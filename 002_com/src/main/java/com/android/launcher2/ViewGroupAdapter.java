/*
 * Adapter that exposes the children of a view group as its items, reading count, items and IDs
 * straight from the container. getView returns null, and the selection, animation-listener, click
 * and order hooks are no-ops here that subclasses may override.
 */
package com.android.launcher2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;

public class ViewGroupAdapter extends BaseAdapter {
    private ViewGroup container;

    protected Context mContext;

    public ViewGroupAdapter(Context context) {
        mContext = context;

    }

    @Override
    public int getCount() {
        return container.getChildCount();
    }

    @Override
    public View getItem(int position) {
        return container.getChildAt(position);
    }

    @Override
    public long getItemId(int position) {
        View child = getItem(position);
        // getChildAt returns null for an out-of-range position, and that is reported as ID -1; a
        // child with no ID set yields View.NO_ID, which is also -1.
        if (child == null) {
            return -1;
        }
        return child.getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    public void setSelectedIndex(int index) {

    }

    public int getSelectedIndex() {
        // Unless overridden, the selection is always reported as index 0.
        return 0;
    }

    public Animation.AnimationListener getInAnimationListener() {
        return null;
    }

    public Animation.AnimationListener getOutAnimationListener() {
        return null;
    }

    public void onItemClicked(int position) {

    }

    public void clearAnimations() {

    }

    public void setOrder(int[] order) {

    }
}
