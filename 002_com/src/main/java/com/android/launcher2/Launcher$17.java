/*
 * Runnable that adds each shortcut in a captured list to the launcher, one addItem call per
 * element with false as the second argument.
 */
package com.android.launcher2;

import java.util.ArrayList;
import java.util.Iterator;

class Launcher$17 implements Runnable
{
    final /* synthetic */ ArrayList val$apps;
    final /* synthetic */ Launcher this$0;
    
    Launcher$17(final Launcher this$0, final ArrayList val$apps) {
        this.this$0 = this$0;
        this.val$apps = val$apps;
    }
    
    @Override
    public void run() {
        final Iterator<ShortcutInfo> iterator = this.val$apps.iterator();
        // An empty list adds nothing.
        while (iterator.hasNext()) {
            this.this$0.addItem(iterator.next(), false);
        }
    }
}
