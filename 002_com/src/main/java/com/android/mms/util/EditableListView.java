package com.android.mms.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose long press starts an edit mode (a modal multiple choice) driven by a
 * {@link SelectionListener}, which hears every check change and the resulting {@link Selection2}.
 * In privacy mode it shows a lock icon above its first row when pulled down.
 */
public class EditableListView extends ListView {
    private final Selection2 selection = new Selection2(this);
    private SelectionListener selectionListener;
    private ScrollChangeListener scrollListener;
    private ActionMode actionMode;
    private ListAdapter innerAdapter;
    private boolean privacyMode;
    private Drawable lockIcon;

    public EditableListView(Context context) {
        super(context);
    }

    public EditableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        innerAdapter = adapter;
        super.setAdapter(adapter);
    }

    ListAdapter getInnerAdapter() {
        return innerAdapter;
    }

    public Selection2 getSelection() {
        return selection;
    }

    public void setEditModeListener(SelectionListener listener) {
        selectionListener = listener;
        setChoiceMode(CHOICE_MODE_MULTIPLE_MODAL);
        setMultiChoiceModeListener(new ModeCallback());
    }

    public void setSelectionListener(SelectionListener listener) {
        setEditModeListener(listener);
    }

    public void exitEditMode() {
        ActionMode mode = actionMode;
        actionMode = null;
        if (mode != null) {
            mode.finish();
        }
        clearChoices();
        requestLayout();
    }

    public void setPrivacyMode(boolean privacyMode) {
        this.privacyMode = privacyMode;
        invalidate();
    }

    public void setLockIcon(int resId) {
        lockIcon = getContext().getDrawable(resId);
        invalidate();
    }

    public void setScrollStateListener(ScrollChangeListener listener) {
        scrollListener = listener;
        setOverScrollMode(OVER_SCROLL_ALWAYS); // a short list is pulled too
    }

    /** A finger pulls the list past its top by up to a quarter of its height (the platform's list by none). */
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
            int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
                isTouchEvent && scrollListener != null ? getHeight() / 4 : maxOverScrollY, isTouchEvent);
    }

    public void scrollToTop() {
        setSelection(0);
    }

    int getSelectableCount() {
        ListAdapter adapter = innerAdapter;
        if (adapter == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.isEnabled(i)) {
                count++;
            }
        }
        return count;
    }

    void checkAll(boolean checked) {
        ListAdapter adapter = innerAdapter;
        if (adapter == null) {
            return;
        }
        int headers = getHeaderViewsCount();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.isEnabled(i) && isItemChecked(i + headers) != checked) {
                setItemChecked(i + headers, checked);
            }
        }
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(selection);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(l, t);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (privacyMode && lockIcon != null && getScrollY() < 0) {
            int w = lockIcon.getIntrinsicWidth();
            int h = lockIcon.getIntrinsicHeight();
            int left = (getWidth() - w) / 2;
            int top = getScrollY() + (-getScrollY() - h) / 2;
            lockIcon.setBounds(left, top, left + w, top + h);
            lockIcon.draw(canvas);
        }
    }

    /** Hands the list's modal choice mode on to the selection listener. */
    private class ModeCallback implements AbsListView.MultiChoiceModeListener {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            actionMode = mode;
            return selectionListener.onCreateActionMode(mode, menu);
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return selectionListener.onPrepareActionMode(mode, menu);
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return selectionListener.onActionItemClicked(mode, item);
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            actionMode = null;
            selectionListener.onDestroyActionMode(mode);
        }

        @Override
        public void onItemCheckedStateChanged(ActionMode mode, int position, long id,
                boolean checked) {
            View item = getChildAt(position - getFirstVisiblePosition());
            selectionListener.onItemCheckedChanged(item, checked);
            selectionListener.onSelectionChanged(selection);
        }
    }
}
