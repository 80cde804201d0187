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
        setLayoutResource(2130969215);
        // Width-less widget layout, so no checkbox is inflated and the checked state shows only
        // through the title color.
        setWidgetLayoutResource(0);
    }
    
    protected View onCreateView(ViewGroup parent) {
        View view = super.onCreateView(parent);
        return view;
    }

    protected void onBindView(View view) {
        super.onBindView(view);
        Resources res = getContext().getResources();
        int dMargin = res.getDimensionPixelSize(2131427514);
        int lMargin = dMargin;
        if (getIcon() != null) {
            lMargin = res.getDimensionPixelSize(2131427523);
        }
        // Shifts the content outward by removing part of the base layout's padding. The left side
        // uses a different dimension when an icon is shown, and the right side always uses the
        // default one.
        view.setPadding(view.getPaddingLeft() - lMargin, view.getPaddingTop(),
                view.getPaddingRight() - dMargin, view.getPaddingBottom());

        TextView title = (TextView) view.findViewById(android.R.id.title);
        // The color is picked from the checked state on every bind, so the title follows
        // setChecked.
        title.setTextColor(getContext().getResources().getColor(isChecked() ? 2131361905 : 2131361915));
        view.setBackgroundResource(2130839498);
    }

}
