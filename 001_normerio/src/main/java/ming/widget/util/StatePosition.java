/*
 * Classifies an item's place in a list (first, middle, last or the only one) and maps that class
 * to a drawable for radio buttons or preference rows. Each drawable is chosen by a hard-coded
 * resource id literal, so these ids must match the resources built into the app.
 */
package ming.widget.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class StatePosition {
    public static final int POSITION_FIRST = 0;
    public static final int POSITION_MIDDLE = 1;
    public static final int POSITION_LAST = 2;
    public static final int POSITION_SINGLE = 3;

    /**
     * A count of 1 always gives SINGLE, whatever the index. Otherwise index 0 gives FIRST and
     * count - 1 gives LAST, so for count 3 the indices 0, 1 and 2 map to FIRST, MIDDLE and LAST.
     * Any other index, including an out-of-range one, gives MIDDLE.
     */
    public static int getPosition(int index, int count) {
        int position = POSITION_MIDDLE;
        if (count == 1) {
            position = POSITION_SINGLE;
        } else if (index == 0) {
            // first item
            position = POSITION_FIRST;
        } else if (index == count - 1) {
            // last item
            position = POSITION_LAST;
        }
        return position;
    }

    public static Drawable getRadioButtonDrawable(int position, Context context) {
        Drawable drawable;
        final int id;
        switch (position) {
            case POSITION_FIRST:
                // first item
                id = 2130839495;
                break;
            case POSITION_MIDDLE:
                // middle item
                id = 2130839497;
                break;
            case POSITION_LAST:
                // last item
                id = 2130839496;
                break;
            case POSITION_SINGLE:
                // single item
                id = 2130839498;
                break;
            default:
                // Reached for any value outside the four position constants.
                id = 2130839494;
                break;
        }
        // Resources.getDrawable throws Resources.NotFoundException if the id is absent from the
        // package.
        drawable = context.getResources().getDrawable(id);
        return drawable;
    }

    public static Drawable getPreferenceBackgroud(int position, Context context) {
        Drawable drawable;
        final int id;
        switch (position) {
            case POSITION_FIRST:
                // first item
                id = 2130839650;
                break;
            case POSITION_MIDDLE:
                // middle item
                id = 2130839652;
                break;
            case POSITION_LAST:
                // last item
                id = 2130839651;
                break;
            case POSITION_SINGLE:
                // single item
                id = 2130839653;
                break;
            default:
                // The same fallback as in the radio-button mapping, for values outside the four
                // constants.
                id = 2130839649;
                break;
        }
        drawable = context.getResources().getDrawable(id);
        return drawable;
    }
}
