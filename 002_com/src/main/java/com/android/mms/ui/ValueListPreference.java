/*
 * List preference that shows its summary as a value on the right with an arrow, and opens a
 * single-choice dialog built with AlertDialogBuilder on click. The dialog preselects the entry
 * whose value matches the current one and passes choices to a ListPreferenceClickListener that is
 * given this preference.
 */
package com.android.mms.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ixtavex.android.app.AlertDialogBuilder;
import ixtavex.android.preference.ListPreference;

import com.miui.selterix.R;

public class ValueListPreference extends ListPreference {
    private int valueIndex;

    public ValueListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The custom layout supplies the right_value text and right_arrow image that onBindView
        // fills in.
        setLayoutResource(R.layout.v5_preference_value);
    }

    public ValueListPreference(Context context) {
        this(context, null);
    }

    public void updateValueIndex(int index) {
        valueIndex = index;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        TextView textView = (TextView) view.findViewById(R.id.right_value);
        if (textView != null) {
            CharSequence summary = getSummary();
            // An empty or null summary hides the right-hand value instead of showing a blank
            // field.
            if (!TextUtils.isEmpty(summary)) {
                textView.setText(summary);
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        }

        // The standard summary view is always hidden so the summary appears only on the right.
        textView = (TextView) view.findViewById(android.R.id.summary);
        if (textView != null) {
            textView.setVisibility(View.GONE);
        }

        ImageView imageView = (ImageView) view.findViewById(R.id.right_arrow);
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Linear search over the entry values. If none matches, or there are none, it returns 0, so
     * the first entry is preselected.
     */
    private int indexOfValue(String value) {
        int results = 0;
        int length = getEntryValues().length;
        for (int i = 0; i < length; i++) {
            if (value.equals(getEntryValues()[i])) {
                results = i;
                break;
            }
        }
        return results;
    }

    /** Declared here so that the dialog's listener (ListPreferenceClickListener) of this package may ask it. */
    @Override
    protected boolean callChangeListener(Object newValue) {
        return super.callChangeListener(newValue);
    }

    @Override
    protected void onClick() {
        final AlertDialogBuilder builder = new AlertDialogBuilder(getContext());
        builder.setTitle(getTitle());
        builder.setSingleChoiceItems(getEntries(), indexOfValue(getValue()), new ListPreferenceClickListener(this));
        builder.show();
    }

}
