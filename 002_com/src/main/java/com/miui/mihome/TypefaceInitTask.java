/*
 * A Runnable that copies the font files only in the main process, then loads the typeface in every
 * process. Both steps use the application context of the application it holds.
 */
package com.miui.mihome;

import selterix.util.FontManager;
import selterix.util.SelteRixProcessManager;
import selterix.util.TypefaceUtils;

class TypefaceInitTask implements Runnable {
    final MiHomeApplication mContext;

    TypefaceInitTask(MiHomeApplication context) {
        mContext = context;
    }

    @Override
    public void run() {
        if(SelteRixProcessManager.isMainProcess()) {
            FontManager.copyFontsFiles(mContext.getApplicationContext());
        }

        TypefaceUtils.loadTypeface(mContext.getApplicationContext());
    }
}
