/*
 * A plain preference whose summary is drawn in the secondary text color and made link-clickable
 * through LinkMovementMethod, so spans in the summary respond to taps. A right_arrow view, when
 * the bound layout has one, is hidden.
 */
package com.xiaomi.market.widget;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import ixtavex.android.preference.Preference;

import com.miui.selterix.R;

public class SpannablePreference extends Preference {
    public SpannablePreference(Context context, AttributeSet attributes) {
        super(context, attributes);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        TextView textView = (TextView) view.findViewById(android.R.id.summary);
        textView.setTextColor(view.getContext().getResources().getColor(R.color.market_text_color_secondary));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        View arrow = view.findViewById(R.id.right_arrow);
        // Layouts without the arrow are left as they are.
        if (arrow != null) {
            arrow.setVisibility(View.GONE);
        }
    }
}
