/*
 * Mutable holder for four padding values, left, right, top and bottom, all starting at zero.
 */
package com.android.launcher2;

class Launcher$Padding
{
    int bottom;
    int left;
    int right;
    int top;
    final /* synthetic */ Launcher this$0;
    
    Launcher$Padding(final Launcher this$0) {
        this.this$0 = this$0;
        this.left = 0;
        this.right = 0;
        this.top = 0;
        this.bottom = 0;
    }
}
