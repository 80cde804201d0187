/*
 * Contract to bind an animation item, returning the bound item, and to recycle one.
 */
package com.xiaomi.market.widget;

public interface GridItemHandler {
    public AnimationInfo bindItem(AnimationInfo item);
    public void recycleItem(AnimationInfo item);
}
