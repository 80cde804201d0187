/*
 * Background thread that reads the "blocked_numbers" preference, a list joined by "|", and
 * refreshes NumberNameLoader's shared static caches with a name and tag looked up for each number.
 */
package com.miui.antispam.firewall;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

final class BlockedNumbersLoaderThread extends Thread {
    final Context context;

    BlockedNumbersLoaderThread(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        String blockedNumberList = AntiSpamSettings.getPreferences(context).getString("blocked_numbers", null);
        if (!TextUtils.isEmpty(blockedNumberList)) {
            // Empty segments, such as the middle one in "a||b", are skipped by the check below.
            String[] blockedNumbers = blockedNumberList.split("\\|");
            for (String number : blockedNumbers) {
                // The shared released flag is checked before each number, so a release stops the
                // loop early while numbers already handled keep their refreshed entries.
                if (NumberNameLoader.released) {
                    break;
                }
                if (!TextUtils.isEmpty(number)) {
                    Pair<String, String> nameAndTag = FirewallUtils.getNameAndTag(context, number);
                    // Old entries are dropped first, so a number whose lookup now finds nothing
                    // ends with no cached name or tag.
                    if (NumberNameLoader.nameCache.containsKey(number)) {
                        NumberNameLoader.nameCache.remove(number);
                    }
                    if (NumberNameLoader.accountCache.containsKey(number)) {
                        NumberNameLoader.accountCache.remove(number);
                    }
                    // checkedNumbers starts false and turns true only when a name or a tag was
                    // found.
                    NumberNameLoader.checkedNumbers.put(number, false);
                    if (!TextUtils.isEmpty((CharSequence) nameAndTag.first)) {
                        NumberNameLoader.nameCache.put(number, nameAndTag.first);
                        NumberNameLoader.checkedNumbers.put(number, true);
                    }
                    if (!TextUtils.isEmpty((CharSequence) nameAndTag.second)) {
                        // The tag is cached with a " | " prefix; for example, tag "Work" is stored
                        // as " | Work".
                        String acc = " | " + nameAndTag.second;
                        NumberNameLoader.accountCache.put(number, acc);
                        NumberNameLoader.checkedNumbers.put(number, true);
                    }
                }
            }
        }
    }
}
