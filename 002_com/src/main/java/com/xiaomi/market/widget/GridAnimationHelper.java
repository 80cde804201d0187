/*
 * Holder tying a grid to a current animation item and adapter, both unset at construction.
 */
package com.xiaomi.market.widget;

class GridAnimationHelper {
    final AnimationUnevenGrid grid;
    AnimationInfo item;
    GridItemHandler adapter;
    GridAnimationHelper(AnimationUnevenGrid grid) {
        this.grid = grid;
    }
}
