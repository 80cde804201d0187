package com.miui.antispam.firewall;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Pair;

final class BlockedNumbersLoader extends Thread {
   final Context context;

   BlockedNumbersLoader(Context context) {
      super();
      this.context = context;
   }

   public void run() {
      SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(this.context);
      // Blocked numbers are stored as one '|'-separated string
      String s = sharedpreferences.getString("blocked_numbers", null);
      // A missing or empty preference loads nothing.
      if (!TextUtils.isEmpty(s)) {
         String[] as = s.split("\\|");
         int i = as.length;
         int j = 0;

         while(j < i) {
            // Checked before each number, so a cancel stops the scan between lookups.
            if (NumberNameCache.loadCancelled) {
               return;
            }

            String s1 = as[j];
            if (!TextUtils.isEmpty(s1)) {
               Pair<String, String> pair = BlacklistHelper.lookupNameAndTag(this.context, s1);
               // Old entries are dropped first, so a number that now has no name or tag keeps
               // nothing stale.
               if (NumberNameCache.names.containsKey(s1)) {
                  NumberNameCache.names.remove(s1);
               }

               if (NumberNameCache.extraNames.containsKey(s1)) {
                  NumberNameCache.extraNames.remove(s1);
               }

               // This ends true only if a name or tag was found. For example, a tag of Work alone
               // is stored as " | Work" in extraNames and gives true.
               NumberNameCache.blockedNumbers.put(s1, Boolean.valueOf(false));
               if (!TextUtils.isEmpty((CharSequence)pair.first)) {
                  NumberNameCache.names.put(s1, pair.first);
                  NumberNameCache.blockedNumbers.put(s1, Boolean.valueOf(true));
               }

               if (!TextUtils.isEmpty((CharSequence)pair.second)) {
                  String s2 = " | " + (String)pair.second;
                  NumberNameCache.extraNames.put(s1, s2);
                  NumberNameCache.blockedNumbers.put(s1, Boolean.valueOf(true));
               }
            }

            ++j;
         }
      }

   }
}
