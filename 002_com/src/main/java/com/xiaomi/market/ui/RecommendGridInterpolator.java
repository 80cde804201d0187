/*
 * Eases in and out: 2t² up to t = 0.5, then 4t − 2t² − 1, so 0.25 maps to 0.125 and 0.75 maps to
 * 0.875.
 */
package com.xiaomi.market.ui;

import android.view.animation.Interpolator;

    class RecommendGridInterpolator implements Interpolator {
        final RecommendGridListItem gridItem;

        RecommendGridInterpolator(RecommendGridListItem item) {
            gridItem = item;
        }

        public float getInterpolation(float time) {
            return time <= 0.5 ? (float) (time * time * 2.0f) : (float) ((4.0f * time) - (2.0f * time * time) - 1.0f);
        }
    }
