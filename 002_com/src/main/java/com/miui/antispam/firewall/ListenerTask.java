package com.miui.antispam.firewall;

/** Stores the SMS blacklist action that BlacklistActionFragment's checked button names. */
class ListenerTask extends ClickHandler {
    ListenerTask(BlacklistActionFragment fragment, String[] titles) {
        super(fragment, titles);
    }

    @Override
    void storeAction(int action) {
        miui.provider.QuietMode.setSmsActOfBl(fragment.mActivity, action);
    }
}
