package com.android.thememanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import miui.mihome.resourcebrowser.view.ResourceOperationListener;

/**
 * The wallpaper detail's title bar: the shown wallpaper's title; a tap on it applies the
 * wallpaper through the screen's operation listener. While it slides it is drawn on a layer.
 */
public class TitleOperateView extends TextView implements View.OnClickListener {
    private ResourceOperationListener actionListener;

    public TitleOperateView(Context context) {
        this(context, null);
    }

    public TitleOperateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setActionListener(ResourceOperationListener listener) {
        this.actionListener = listener;
    }

    public void setTitle(CharSequence title) {
        setText(title);
    }

    public void prepareAnimation() {
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    public void finishAnimation() {
        setLayerType(LAYER_TYPE_NONE, null);
    }

    /** True while the bar, and with it its apply action, is shown. */
    public boolean isApplyVisible() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public void onClick(View v) {
        if (this.actionListener != null) {
            this.actionListener.onApply();
        }
    }
}
