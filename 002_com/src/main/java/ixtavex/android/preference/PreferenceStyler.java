package ixtavex.android.preference;

import compat.os.SystemInfo;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.miui.selterix.R;

public class PreferenceStyler {

    /**
     * A styled preference that still has the framework's row layout gets the V5 row; one that set
     * a layout of its own (an app resource, package 0x7f) keeps it. parent is not read.
     */
    static void initPreferenceLayout(android.preference.Preference preference, ViewGroup parent) {
        if (preference.getLayoutResource() >>> 24 != 0x7f) {
            preference.setLayoutResource(R.layout.v5_preference_value);
        }
    }

    public static void applyItemStyle(android.preference.Preference preference, View view, Drawable icon, boolean showArrow) {
        view.setBackgroundResource(R.drawable.v5_preference_item_bg);
        int paddingSide = preference.getContext().getResources().getDimensionPixelSize(R.dimen.v5_preference_item_padding_side);
        // The left padding is narrower when the preference shows an icon.
        int paddingLeft = paddingSide;
        // The cast requires every preference passed here to implement HasIcon.
        if (((HasIcon) preference).getIcon() != null) {
            paddingLeft = preference.getContext().getResources().getDimensionPixelSize(R.dimen.v5_preference_icon_padding_side);
        }
        // The background set above must be a StateListDrawable. Its own padding is added to the
        // side padding, e.g. rect.left 4 plus paddingLeft 16 gives a left padding of 20.
        StateListDrawable drawable = (StateListDrawable) view.getBackground();
        if (drawable != null) {
            Rect rect = new Rect();
            drawable.getPadding(rect);
            view.setPadding(rect.left + paddingLeft, rect.top, paddingSide + rect.right, rect.bottom);
        }

        // When isMiui() is true, the base class handles the icon view.
        if (!SystemInfo.isMiui()) {
            ImageView iconView = (ImageView) view.findViewById(android.R.id.icon);
            if (iconView != null) {
                if (icon != null) {
                    iconView.setImageDrawable(icon);
                }
                // A null icon hides the view, so any earlier drawable is not shown.
                iconView.setVisibility(icon != null ? View.VISIBLE : View.GONE);
            }
        }

        View rightArrowView = view.findViewById(R.id.right_arrow);
        if (rightArrowView != null) {
            // The arrow shows only with no widget layout and showArrow true, so a widget keeps the
            // right side.
            rightArrowView.setVisibility(preference.getWidgetLayoutResource() == 0
                    && showArrow ? View.VISIBLE : View.GONE);
        }
    }
}
