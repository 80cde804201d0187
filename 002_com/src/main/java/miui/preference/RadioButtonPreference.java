/*
 * A checkbox preference drawn as a radio-style row. It swaps in its own row layout and hides the
 * stock checkbox widget. On each bind it trims the row's side padding, colors the title by checked
 * state and sets the row background. RadioButtonPreferenceCategory accepts only this type and
 * keeps one instance checked.
 */
package miui.preference;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miui.selterix.R;

public class RadioButtonPreference extends CheckBoxPreference {

    public RadioButtonPreference(Context context) {
        this(context, null);
    }

    public RadioButtonPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.v5_preference_radiobutton);
        setWidgetLayoutResource(0);  //do not show default checkbox
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        return super.onCreateView(parent);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        Context context = getContext();
        int paddingSide = context.getResources().getDimensionPixelSize(R.dimen.v5_preference_item_padding_side);
        int iconSpaceWidth = (getIcon() != null ?  context.getResources().getDimensionPixelSize(R.dimen.v5_preference_icon_padding_side) : paddingSide);
        // Shrinks the insets of the first bind: the left by the icon padding when an icon is set,
        // otherwise by the side padding; the right always by the side padding.
        Object tag = view.getTag();
        // The view's original padding is cached in its tag on the first bind, so a recycled view
        // that is bound again subtracts from the same base instead of shrinking further each time.
        // For example, a base left of 48 px minus a 16 px icon padding gives 32 px on every bind.
        if (!(tag instanceof int[])) {
            tag = new int[] { view.getPaddingLeft(), view.getPaddingRight() };
            view.setTag(tag);
        }
        int[] basePadding = (int[]) tag;
        view.setPadding(basePadding[0] - iconSpaceWidth,
                view.getPaddingTop(),
                basePadding[1] - paddingSide,
                view.getPaddingBottom());

        ((TextView) view.findViewById(android.R.id.title)).setTextColor(context.getResources().getColor(isChecked() ? R.color.v5_text_color_hilighted_light : R.color.v5_primary_text_color_light));

        view.setBackgroundResource(R.drawable.v5_preference_item_bg);

    }
}
