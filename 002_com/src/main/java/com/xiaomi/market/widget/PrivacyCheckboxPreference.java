/*
 * A checkbox preference whose summary uses the secondary text color and follows links in its text.
 * Its checkbox view gets its own click listener, which routes back to the preference.
 */
package com.xiaomi.market.widget;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import ixtavex.android.preference.CheckBoxPreference;

import com.miui.selterix.R;

public class PrivacyCheckboxPreference extends CheckBoxPreference {
    public PrivacyCheckboxPreference(Context context, AttributeSet attributeset) {
        super(context, attributeset);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        TextView textView = (TextView) view.findViewById(android.R.id.summary);
        textView.setTextColor(view.getContext().getResources().getColor(R.color.market_text_color_secondary));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // Each bind attaches a new listener, and a click on it runs performToggle, which is the
        // base class onClick.
        view.findViewById(android.R.id.checkbox).setOnClickListener(new PrivacyCheckboxClickListener(this));
    }

    /**
     * Package-level bridge, because the listener class cannot call super.onClick on the preference
     * directly.
     */
    final void performToggle() {
        super.onClick();
    }
}
