/*
 * A preference row that shows an optional value text and an optional arrow image. setValue
 * triggers a rebind only when the text really changes, and onBindView hides each part that has
 * nothing to show.
 */
package normerio.miui.preference;

import android.content.Context;
import android.preference.Preference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ValuePreference extends Preference {
    private int valueState;
    private CharSequence value;
    private boolean showArrow;
    private int iconResId;

    public ValuePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.value_preference);
    }

    public ValuePreference(Context context) {
        this(context, null);
    }

    public void setValue(String value) {
        // A null and a non-null value count as different, while two nulls or equal strings change
        // nothing and skip notifyChanged, which would rebind the row.
        if ((value == null && this.value != null) || (value != null && !value.equals(this.value))) {
            this.valueState = 0;
            this.value = value;
            notifyChanged();
        }
    }

    public CharSequence getValue() {
        return this.value;
    }

    public void setShowArrow(boolean showArrow) {
        // There is no notifyChanged here, so a row already on screen shows the new arrow state
        // only when it is next bound.
        this.showArrow = showArrow;
    }

    protected void onBindView(View view) {
        super.onBindView(view);
        TextView valueView = (TextView) view.findViewById(R.id.miuix_value_preference_value);
        if (valueView != null) {
            CharSequence text = getValue();
            // Null or empty text sets GONE rather than INVISIBLE, so the value takes no space in
            // the row.
            if (!TextUtils.isEmpty(text)) {
                valueView.setText(text);
                valueView.setVisibility(View.VISIBLE);
            } else {
                valueView.setVisibility(View.GONE);
            }
        }

        ImageView iconView = (ImageView) view.findViewById(R.id.miuix_value_preference_arrow);
        if (iconView != null) {
            iconView.setVisibility(showArrow ? View.VISIBLE : View.GONE);
            // A zero icon id keeps whatever image the layout already gives the arrow view.
            if (iconResId != 0) {
                iconView.setImageResource(iconResId);
            }
        }
    }
}
