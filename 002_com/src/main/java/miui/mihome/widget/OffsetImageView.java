/*
 * Lets a paged screen view shift this image view horizontally by rewriting its left and right
 * edges directly, without a layout pass.
 */
package miui.mihome.widget;

import android.content.Context;
import android.widget.ImageView;

public class OffsetImageView extends ImageView implements Offsettable {
    final PagedScreenView host;

    public OffsetImageView(PagedScreenView pagedScreenView, Context context) {
        super(context);
        this.host = pagedScreenView;
    }

    public boolean fastOffset(int left) {
        // Returns false when already at left. Otherwise the width is kept: for example, moving
        // left from 100 to 140 moves right from 300 to 340.
        if (this.mLeft == left) {
            return false;
        }
        int delta = left - this.mLeft;
        this.mRight = delta + this.mRight;
        this.mLeft = left;
        return true;
    }
}
