package com.miui.home.lockscreen.impl;

import miui.mihome.app.screenelement.RootElement;
import miui.mihome.app.screenelement.ScreenElementContext;
import miui.mihome.app.screenelement.ScreenElementRoot;

/**
 * The lock screen's root: a screen-element root that, once loaded, applies the lock style's
 * config (setConfigPath names its folder) and applies it again on resume after the config changed.
 */
public class LockscreenHost extends ScreenElementRoot {
    private String mConfigPath;
    private RootElement mRootElement;

    public LockscreenHost(ScreenElementContext context) {
        super(context);
    }

    public void setConfigPath(String configPath) {
        mConfigPath = configPath;
    }

    /** The applied config of the loaded screen; null until load() succeeds. */
    public RootElement getRootElement() {
        return mRootElement;
    }

    @Override
    public boolean load() {
        if (!super.load()) {
            mRootElement = null;
            return false;
        }
        mRootElement = new RootElement(this, mConfigPath);
        mRootElement.loadConfig();
        return true;
    }

    @Override
    public void resume() {
        super.resume();
        if (mRootElement != null) {
            mRootElement.loadConfig();
        }
    }
}
