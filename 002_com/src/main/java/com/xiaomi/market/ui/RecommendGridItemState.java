/*
 * Animation info for one grid item, extended with x and y offsets.
 */
package com.xiaomi.market.ui;

import com.xiaomi.market.widget.AnimationInfo;

    class RecommendGridItemState extends AnimationInfo{
        final RecommendGridListItem gridItem;
        int offsetX;
        int offsetY;

        RecommendGridItemState(RecommendGridListItem item) {
            gridItem = item;
        }
    }
