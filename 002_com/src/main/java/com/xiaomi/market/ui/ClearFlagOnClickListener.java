/*
 * Resets InstallHelper.warned to false on a click of any dialog button it is attached to.
 */
package com.xiaomi.market.ui;

import android.content.DialogInterface;

final class ClearFlagOnClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        InstallHelper.warned = false;
    }
}
