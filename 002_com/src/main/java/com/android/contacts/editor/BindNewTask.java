package com.android.contacts.editor;

import android.view.MotionEvent;
import android.view.View;

/** A touch on a row's nickname field makes that row the one that keeps the focus on a rebind. */
class BindNewTask implements View.OnTouchListener {
    final NickNameEditItemView holder;
    final NickNameEditListAdapter adapter;

    BindNewTask(NickNameEditItemView holder, NickNameEditListAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        adapter.mPosition = holder.mIndex;
        return false;
    }
}
