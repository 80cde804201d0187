/*
 * Footer row shown after search results. Its one method attaches a click listener to the button
 * with id baidu_search_button, so the view must be inflated from a layout that contains that
 * button.
 */
package com.xiaomi.market.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.miui.selterix.R;

public class SearchOtherItem extends LinearLayout {
    public SearchOtherItem(Context context) {
        super(context);
    }

    public SearchOtherItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBaiduSearchListener(View.OnClickListener listener) {
        Button button = (Button) findViewById(R.id.baidu_search_button);
        button.setOnClickListener(listener);
    }
}
