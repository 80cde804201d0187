/*
 * Chooses a radio-button background by an item's place in a group. getPositionType turns a
 * position and item count into one of four types, and getRadioBackground maps that type to a
 * drawable resource.
 */
package app.ui.drawable;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.miui.selterix.R;

public class RadioBackgrounds {
    static final int Type_Light_First = 0;
    static final int Type_Light_Middle = 1;
    static final int Type_Light_End = 2;
    static final int Type_Light_Single = 3;

    /**
     * For example, with 3 items, pos 0 gives first, 1 middle and 2 end. A single item is always
     * single whatever pos is.
     */
    public static int getPositionType(int pos, int itemCount) {
        int type = Type_Light_Middle;
        if (itemCount == 1)
        {
            type = Type_Light_Single;
        }
        else
        {
            if (pos == 0)
                type = Type_Light_First;
            else if (pos == itemCount - 1)
                type = Type_Light_End;
            else
                type = Type_Light_Middle;
        }

        return type;
    }

    /**
     * Resources.getDrawable(int) is deprecated, hence the suppression.
     */
    @SuppressWarnings("deprecation")
	public static Drawable getRadioBackground(int type, Context c)
    {
        // A type outside the four constants falls back to the plain radio background.
        int resid = R.drawable.v5_btn_radio_light;
        switch(type)
        {
            case Type_Light_First:
                resid = R.drawable.v5_btn_radio_light_first;
                break;
            case Type_Light_Middle:
                resid = R.drawable.v5_btn_radio_light_middle;
                break;
            case Type_Light_End:
                resid = R.drawable.v5_btn_radio_light_last;
                break;
            case Type_Light_Single:
                resid = R.drawable.v5_btn_radio_light_single;
                break;
        }

        return c.getResources().getDrawable(resid);
    }
}
