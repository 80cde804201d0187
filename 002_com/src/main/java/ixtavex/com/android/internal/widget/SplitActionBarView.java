package ixtavex.com.android.internal.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.android.internal.widget.ActionBarContainer;

/**
 * The bottom bar that holds the action items when the action bar is split (id
 * android_split_action_bar).
 */
public class SplitActionBarView extends ActionBarContainer {

    public SplitActionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
