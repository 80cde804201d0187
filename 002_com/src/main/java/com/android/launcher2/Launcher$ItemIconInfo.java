/*
 * Pairs a built icon view with the item it shows, so both travel together until placement.
 */
package com.android.launcher2;

class Launcher$ItemIconInfo
{
    public ItemIcon itemIcon;
    public ItemInfo itemInfo;
    final /* synthetic */ Launcher this$0;
    
    Launcher$ItemIconInfo(final Launcher this$0) {
        this.this$0 = this$0;
    }
}
