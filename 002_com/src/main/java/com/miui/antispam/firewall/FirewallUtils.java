package com.miui.antispam.firewall;

import android.content.Context;

import normerio.miui.provider.yellowpage.YellowPageUtils;

/**
 * Reports a blocked number as spam of a kind: it marks the number with the yellow pages' antispam
 * category of that kind (1 fraud, 2 advertising, 3 harassment), as the mark-number screen does.
 */
class FirewallUtils {
    static void reportPrivacy(Context context, String number) {
        YellowPageUtils.markAntiSpam(context, number, 3, false);
    }

    static void reportOversell(Context context, String number) {
        YellowPageUtils.markAntiSpam(context, number, 2, false);
    }

    static void reportSwindle(Context context, String number) {
        YellowPageUtils.markAntiSpam(context, number, 1, false);
    }

    static void reportLottery(Context context, String number) {
        YellowPageUtils.markAntiSpam(context, number, 1, false);
    }
}
