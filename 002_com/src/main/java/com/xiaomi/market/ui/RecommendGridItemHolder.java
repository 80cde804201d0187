/*
 * Animation holder for one recommendation grid item, storing its start and end cell values next to
 * the item.
 */
package com.xiaomi.market.ui;

import com.xiaomi.market.widget.ChildAnimation;

/* package */ class RecommendGridItemHolder extends ChildAnimation {
    int cellStart, cellEnd;

    final RecommendGridListItem item;

    RecommendGridItemHolder(RecommendGridListItem item) {
        this.item = item;
    }
}
