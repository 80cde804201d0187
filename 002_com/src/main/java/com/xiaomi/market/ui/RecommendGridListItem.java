/*
 * A collection grid cell that slides its image switcher up and back on a randomized timer, showing
 * another app's name and developer between slides. bindItem plans each step from the previous one
 * and returns it as an AnimationInfo, and recycleItem then runs that step. The slide distance is
 * the preview container's height.
 */
package com.xiaomi.market.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.miui.selterix.R;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.widget.AnimationInfo;
import com.xiaomi.market.widget.GridItemHandler;

import java.util.Random;

public class RecommendGridListItem extends CollectionAppItem implements GridItemHandler {

    private View.OnClickListener mClickListener;
    private ViewGroup previewContainer;
    private Random random;
    private TextView developerView;
    private TextView nameView;

    public RecommendGridListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mClickListener = new RecommendGridClickListener(this);
        setOnClickListener(mClickListener);
        random = new Random();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        previewContainer = (ViewGroup) findViewById(R.id.preview);
        developerView = (TextView) findViewById(R.id.developer);
        nameView = (TextView) findViewById(R.id.name);
    }

    @Override
    public AnimationInfo bindItem(AnimationInfo info) {
        // No step is planned without apps, which also keeps recycleItem's random pick off an empty
        // list.
        if (app == null || app.mApps.isEmpty()) {
            return null;
        }

        RecommendGridItemState aInfo = new RecommendGridItemState(this);

        // Steps alternate: the first is type 0 after 5000 to 19999 ms, a type 0 is followed by a
        // type 1 after 3000 ms, and a type 1 by a type 0 after 5000 to 29999 ms.
        if (info == null) {
            aInfo.startDelay = (random.nextInt(15000) + 5000);
            aInfo.mType = 0;
        } else {
            if (info.mType == 0) {
                aInfo.startDelay = 3000;
                aInfo.mType = 1;
            } else {
                aInfo.startDelay = (random.nextInt(25000) + 5000);
                aInfo.mType = 0;
            }
        }

        if (previewContainer.getMeasuredHeight() == 0) {
            // An unmeasured container is measured with unspecified specs so its natural height can
            // set the slide distance.
            previewContainer.measure(0, 0);
        }

        int fromY = 0, toY = 0;
        // Type 0 slides from 0 up to minus the height and type 1 slides back, e.g. a 120 px
        // container gives 0 to -120. offsetX and offsetY hold the start and end Y.
        if (aInfo.mType == 0) {
            fromY = 0;
            toY = -previewContainer.getMeasuredHeight();
        } else {
            fromY = -previewContainer.getMeasuredHeight();
            toY = 0;
        }

        aInfo.offsetX = fromY;
        aInfo.offsetY = toY;

        TranslateAnimation mAnimation = new TranslateAnimation(0, 0, fromY, toY);
        mAnimation.setDuration(500);
        mAnimation.setFillAfter(true);
        mAnimation.setInterpolator(new RecommendGridInterpolator(this));
        aInfo.mAnimation = (mAnimation);

        return aInfo;
    }

    @Override
    public void recycleItem(AnimationInfo info) {
        // Text changes only on type 0 steps, picking a random entry of app.mApps.
        if (info.mType == 0) {
            int pos = random.nextInt(app.mApps.size());
            AppInfo appInfo = app.mApps.get(pos);
            developerView.setText(appInfo.publisher);
            nameView.setText(appInfo.displayName);
        }
        imageSwitcher.startAnimation(info.mAnimation);
    }
}
