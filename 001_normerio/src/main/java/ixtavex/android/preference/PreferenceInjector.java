/*
 * Applies one shared look to a preference row after the superclass has bound it: title and summary
 * text and visibility, icon, background, padding, right arrow and enabled state. Categories get
 * only a title appearance and a background chosen by whether the title is empty. Every other
 * preference also gets the summary, icon, item background, padding and arrow steps. Views are
 * found by id, and a step is skipped when its view is absent.
 */
package ixtavex.android.preference;

import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceCategory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ixtavex.compat.android.preference.MiuiPreferenceCompat;

import com.miui.selterix.R;

import normerio.miui.preference.RadioButtonPreference;

/**
 * Injector for injecting {@link Preference} implementation.
 * 
 */
public class PreferenceInjector {

    /**
     * Binds title, summary, icon, background, padding and right arrow of the preference to the view.
     * 
     * @see Preference#onBindView(View)
     */
    public static void onBindView(android.preference.Preference preference, View view) {
        Resources res = view.getContext().getResources();

        // An empty or null title hides the view instead of leaving a blank line.
        TextView titleView = (TextView) view.findViewById(android.R.id.title);
        if (titleView != null) {
            final CharSequence title = preference.getTitle();
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }
        }

        if (preference instanceof PreferenceCategory) {
            if (titleView != null) {
                titleView.setTextAppearance(view.getContext(), 2131427838);
            }
            view.setBackgroundResource(TextUtils.isEmpty(preference.getTitle()) ? R.drawable.v5_preference_category_background_no_title : R.drawable.v5_preference_category_background);
        } else {
            if (titleView != null) {
                titleView.setTextAppearance(view.getContext(), 2131427840);
            }
            TextView summaryView = (TextView) view.findViewById(android.R.id.summary);
            if (null != summaryView) {
                final CharSequence summary = preference.getSummary();
                if (!TextUtils.isEmpty(summary)) {
                    summaryView.setText(summary);
                    summaryView.setVisibility(View.VISIBLE);
                } else {
                    summaryView.setVisibility(View.GONE);
                }

                summaryView.setTextAppearance(view.getContext(), 2131427844);
            }

            ImageView imageView = (ImageView) view.findViewById(android.R.id.icon);
            if (imageView != null) {
                // An icon resource id with no drawable yet is resolved once and stored back on the
                // preference, so later binds reuse that drawable.
                if (MiuiPreferenceCompat.getIconResId(preference) != 0 || preference.getIcon() != null) {
                    if (preference.getIcon() == null) {
                        MiuiPreferenceCompat.setIcon(preference,
                                res.getDrawable(MiuiPreferenceCompat.getIconResId(preference)));
                    }
                    if (preference.getIcon() != null) {
                        imageView.setImageDrawable(preference.getIcon());
                    }
                }
                // The view also stays visible if it already holds a drawable, such as one from the
                // layout, even when the preference has no icon.
                imageView.setVisibility(preference.getIcon() != null || imageView.getDrawable() != null ? View.VISIBLE
                        : View.GONE);
            }

            view.setBackgroundResource(R.drawable.v5_preference_item_bg);
            // Both sides start at the side padding. Radio rows drop the left side to 0, and an
            // icon then overrides the left side with the icon padding. For example, a radio row
            // with an icon ends with the icon padding on the left.
            int rightPadding = res.getDimensionPixelSize(R.dimen.v5_preference_item_padding_side);
            int leftPadding = rightPadding;
            if (preference instanceof RadioButtonPreference) {
                leftPadding = 0;
                if (titleView != null) {
                    // Title colour follows the radio's checked state and is reapplied on each
                    // bind.
                    titleView.setTextColor(res.getColor(((RadioButtonPreference) preference).isChecked() ? 2131230830
                            : 2131230841));
                }
            }
            if (preference.getIcon() != null) {
                leftPadding = res.getDimensionPixelSize(R.dimen.v5_preference_icon_padding_side);
            }
            Drawable drawable = view.getBackground();
            // The final padding adds the background drawable's own insets to the chosen side
            // paddings. A null background leaves the padding unchanged.
            if (drawable != null) {
                Rect padding = new Rect();
                drawable.getPadding(padding);
                view.setPadding(padding.left + leftPadding, padding.top, padding.right
                        + rightPadding, padding.bottom);
            }

            View rightArrow = view.findViewById(R.id.preference_rightArrow);
            if (rightArrow != null) {
                // The arrow shows only when there is no widget layout and the compat helper
                // reports an arrow. A row with a widget layout never shows it.
                rightArrow.setVisibility(preference.getWidgetLayoutResource() != 0
                        || !MiuiPreferenceCompat.hasRightArrow(preference) ? View.GONE : View.VISIBLE);
            }

            // Enabled state is pushed onto the child views only when the preference asks to
            // disable its view.
            if (preference.getShouldDisableView()) {
                MiuiPreferenceCompat.setEnabledStateOnViews(preference, view, preference.isEnabled());
            }
        }
    }

}
