package normerio.miui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The letter bar under the library's name; miui.widget.AlphabetFastIndexer does the work, so a
 * bar of this class serves callers of either name.
 */
public class AlphabetFastIndexer extends miui.widget.AlphabetFastIndexer {
    public AlphabetFastIndexer(Context context) {
        super(context);
    }

    public AlphabetFastIndexer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
