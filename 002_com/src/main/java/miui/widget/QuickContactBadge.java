package miui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The contact photo of the call log rows: the platform's badge, which opens the contact's quick
 * card for the contact, phone number or URI assigned to it.
 */
public class QuickContactBadge extends android.widget.QuickContactBadge {
    public QuickContactBadge(Context context) {
        super(context);
    }

    public QuickContactBadge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuickContactBadge(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
