/*
 * Margin-aware layout params with no fields of its own; each constructor passes straight to the
 * matching MarginLayoutParams constructor, so a list container can build params from XML
 * attributes, an explicit width and height, or existing params.
 */
package com.android.mms.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class ListLayoutParams extends ViewGroup.MarginLayoutParams
{

    public ListLayoutParams(Context context, AttributeSet attributesset)
    {
        super(context, attributesset);
    }

    public ListLayoutParams(int i, int j)
    {
        super(i, j);
    }

    public ListLayoutParams(android.view.ViewGroup.LayoutParams layoutparams)
    {
        super(layoutparams);
    }

    public ListLayoutParams(android.view.ViewGroup.MarginLayoutParams marginlayoutparams)
    {
        super(marginlayoutparams);
    }
}
