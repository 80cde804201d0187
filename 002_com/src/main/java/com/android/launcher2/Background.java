/*
 * A backdrop view that stays invisible with no background until the workspace enters preview or
 * editing mode, when it shows that mode's background; leaving either mode hides it again.
 */
package com.android.launcher2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class Background extends View {
    public Background(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts hidden, so nothing shows until a mode is entered.
        setNormalMode();
    }

    public void setEnterPreviewMode() {
        setBackgroundResource(R.color.workspace_overview_background);
        setVisibility(View.VISIBLE);
    }

    public void setExitPreviewMode() {
        setNormalMode();
    }

    public void setEnterEditingMode() {
        setBackgroundResource(R.drawable.workspace_edit_background);
        setVisibility(View.VISIBLE);
    }

    public void setExitEditingMode() {
        setNormalMode();
    }


    private void setNormalMode() {
        setBackgroundDrawable(null);
        setVisibility(View.INVISIBLE);

    }
}
