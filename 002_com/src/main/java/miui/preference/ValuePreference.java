/*
 * A preference row that can show a text value and an arrow icon at its right edge. setValue stores
 * the text and requests a rebind only when it actually changes. onBindView then shows the value
 * view only for non-empty text, and shows or hides the arrow by the stored flag.
 */
package miui.preference;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ixtavex.android.preference.Preference;

import com.miui.selterix.R;

public class ValuePreference extends Preference {
    private CharSequence value;
    private int valueIndex;
    private boolean showArrow;
    private int arrowResId;

    public ValuePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.v5_preference_value);
    }

    public ValuePreference(Context context) {
        this(context, null);
    }

    public void setValue(String _value) {
        // It counts as a change when the value goes from non-null to null, or when a non-null
        // value differs from the stored one; null to null does nothing.
        if((value != null && _value == null) || (_value != null && !_value.equals(value))) {
            valueIndex = 0;
            value = _value;
            notifyChanged();
        }
    }

    public CharSequence getValue() {
        return value;
    }

    public void setShowArrow(boolean show) {
        // No rebind is requested here, so the new flag only shows up at the next bind.
        showArrow = show;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        TextView elementValue = (TextView) view.findViewById(R.id.right_value);
        if(elementValue != null) {
            CharSequence text = getValue();
            if(!TextUtils.isEmpty(text)) {
                elementValue.setText(text);
                elementValue.setVisibility(View.VISIBLE);
            } else {
                elementValue.setVisibility(View.GONE);
            }
        }

        ImageView preferenceArrow = (ImageView) view.findViewById(R.id.right_arrow);
        if(preferenceArrow != null) {
            preferenceArrow.setVisibility(showArrow ? View.VISIBLE : View.GONE);
            if (arrowResId != 0) {
                preferenceArrow.setImageResource(arrowResId);
            }
        }
    }
}
