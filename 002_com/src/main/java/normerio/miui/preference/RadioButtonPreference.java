/*
 * Shows a checkable preference in a radio-button row layout. On every bind it pulls the row's side
 * padding in by dimension resources, using the icon spacing on the left when an icon is set, and
 * colors the title by checked state.
 */
package normerio.miui.preference;

import android.content.Context;
import android.content.res.Resources;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class RadioButtonPreference extends CheckBoxPreference {
    public RadioButtonPreference(Context context) {
        this(context, null);
    }
    public RadioButtonPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.v5_preference_radiobutton);
        // Zero clears the widget layout, so no separate checkbox widget is inflated beside the
        // row.
        setWidgetLayoutResource(0);
    }
    
    protected View onCreateView(ViewGroup parent) {
        View view = super.onCreateView(parent);
        return view;
    }

    protected void onBindView(View view) {
        super.onBindView(view);
        Resources res = getContext().getResources();
        int dMargin = res.getDimensionPixelSize(R.dimen.v5_preference_item_padding_side);
        int lMargin = dMargin;
        if (getIcon() != null) {
            lMargin = res.getDimensionPixelSize(R.dimen.v5_preference_icon_padding_side);
        }
        Object tag = view.getTag();
        // The first bind stores the row's original side padding in its tag, so later binds of a
        // reused row subtract from that base. A base left padding of 48 minus a margin of 16 gives
        // 32 every time, not 32 then 16.
        if (!(tag instanceof int[])) {
            tag = new int[] { view.getPaddingLeft(), view.getPaddingRight() };
            view.setTag(tag);
        }
        int[] basePadding = (int[]) tag;
        view.setPadding(basePadding[0] - lMargin, view.getPaddingTop(),
                basePadding[1] - dMargin, view.getPaddingBottom());

        TextView title = (TextView) view.findViewById(android.R.id.title);
        title.setTextColor(getContext().getResources().getColor(isChecked() ? R.color.v5_text_color_hilighted_light : R.color.v5_primary_text_color_light));
        view.setBackgroundResource(R.drawable.v5_preference_item_bg);
    }

}
