/*
 * Image view used as the tab indicator. attach adds it to the container's tab strip and sizes it.
 * selectTab sets its width to one tab and pins it to the bottom-left after the tab padding.
 * getOffset slides it by (position + offset) tab widths as the pager scrolls. Its measured width
 * is always forced to the container's tab width.
 */
package miui.v5.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class TabIndicatorView extends ImageView implements TabBinder {
    private TabContainerLayout container;
    private int tabWidth;
    public TabIndicatorView(Context context, int styleId) {
        super(context, null, styleId);
        setScaleType(ScaleType.CENTER);
    }

    @Override
    public float getOffset(int position, float positionOffset) {
        if ((ViewGroup.MarginLayoutParams)getLayoutParams() != null) {
            // With tabWidth 120, position 1 and offset 0.5, the translation is 180; the return
            // value is always 0, and the movement is a side effect.
            setTranslationX(Math.round((position + positionOffset) * tabWidth));
        }
        return 0;
    }

    @Override
    public void attach(TabContainerLayout container) {
        this.container = container;
        container.getTabContainer().addView(this);
        // This passes the container's full width; TabLayoutDelegate later calls selectTab with the
        // tab width.
        selectTab(container.getWidth());
    }

    @Override
    public void selectTab(int tabWidth) {
        this.tabWidth = tabWidth;
        // The cast needs the FrameLayout params assigned by addView, so selectTab must run after
        // attach has set container and added the view.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = tabWidth;
        lp.leftMargin = container.getTabPaddingLeft();
        lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
        setLayoutParams(lp);
    }

    @Override
    public void detach() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(MeasureSpec.makeMeasureSpec(container.getTabWidth(), MeasureSpec.EXACTLY), heightMeasureSpec);
    }
}
