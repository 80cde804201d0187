/*
 * Picker list row that shows a text and an optional section header. It remembers the shown text, a
 * separate data string and a display mode. getSelectedValue uses the mode to decide which of the
 * two strings to return.
 */
package com.miui.yellowpage.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.selterix.R;

public class YellowPagePickerListItem extends LinearLayout {
    private int displayMode;
    private String mData;
    private String primaryText;
    private TextView presentationView;
    private TextView sectionHeaderView;

    public YellowPagePickerListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.presentationView = (TextView) findViewById(R.id.presentation);
        // Both views are found only after inflation, so setContent needs onFinishInflate to have
        // run first.
        this.sectionHeaderView = (TextView) findViewById(R.id.section_header);
    }

    public void setContent(String text, String data, int displayMode, String label) {
        this.presentationView.setText(text);
        this.primaryText = text;
        this.mData = data;
        this.displayMode = displayMode;
        // A null or empty label hides the header with GONE, so it takes no space. The fields above
        // are already set at that point.
        if (TextUtils.isEmpty(label)) {
            this.sectionHeaderView.setVisibility(View.GONE);
            return;
        }
        this.sectionHeaderView.setText(label);
        this.sectionHeaderView.setVisibility(View.VISIBLE);
    }

    public String getSelectedValue() {
        // Mode 1 returns the shown text and mode 2 the data string. Any other mode returns an
        // empty string, including the default 0 before setContent is called.
        if (this.displayMode == 1) {
            return this.primaryText;
        }
        return this.displayMode == 2 ? this.mData : "";
    }
}
