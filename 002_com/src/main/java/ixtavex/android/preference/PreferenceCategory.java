/*
 * Category header whose title view is hidden when the title is empty, with a background chosen to
 * match.
 */
package ixtavex.android.preference;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.miui.selterix.R;

public class PreferenceCategory extends android.preference.PreferenceCategory {

    public PreferenceCategory(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreferenceCategory(Context context) {
        super(context);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        TextView titleView = (TextView) view.findViewById(android.R.id.title);
        // Runs after super.onBindView so this visibility overrides what the framework set; a null
        // or empty title hides the view.
        if (titleView != null) {
            CharSequence title = getTitle();
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }
        }

        if (this instanceof PreferenceCategory) {
            // For example, a null or empty title selects the no-title background, and any other
            // title selects the regular category background.
            view.setBackgroundResource(TextUtils.isEmpty(getTitle()) ? R.drawable.v5_preference_category_background_no_title : R.drawable.v5_preference_category_background);
        }
    }
}
