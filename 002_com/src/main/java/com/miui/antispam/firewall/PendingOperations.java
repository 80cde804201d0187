package com.miui.antispam.firewall;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

/**
 * Blacklist and whitelist writes that AddAntiSpam queues while importing, applied together in one
 * batch on the firewall provider's authority.
 */
class PendingOperations extends ArrayList<ContentProviderOperation> {
    private final Context context;

    PendingOperations(Context context) {
        this.context = context;
    }

    void applyAll() {
        try {
            context.getContentResolver().applyBatch(
                    miui.provider.FirewallBlacklist.CONTENT_URI.getAuthority(), this);
        } catch (Exception e) {
            Log.e("AddAntiSpam", "Failed to apply firewall operations", e);
        }
        clear();
    }
}
