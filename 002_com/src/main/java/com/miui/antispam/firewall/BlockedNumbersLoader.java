/*
 * Background thread that reads the blocked numbers, stored as one '|'-separated string, from
 * default shared preferences. It looks up each number's name and tag and writes the results into
 * the static maps of NumberNameCache. Setting NumberNameCache.loadCancelled stops the loop before
 * the next number.
 */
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
      String stored = sharedpreferences.getString("blocked_numbers", null);
      if (!TextUtils.isEmpty(stored)) {
         String[] numbers = stored.split("\\|");
         int i = numbers.length;
         int j = 0;

         while(j < i) {
            if (NumberNameCache.loadCancelled) {
               return;
            }

            String number = numbers[j];
            if (!TextUtils.isEmpty(number)) {
               Pair<String, String> pair = BlacklistHelper.lookupNameAndTag(this.context, number);
               // Old entries are removed first, so a number whose lookup now finds nothing does
               // not keep a stale name or tag.
               if (NumberNameCache.names.containsKey(number)) {
                  NumberNameCache.names.remove(number);
               }

               if (NumberNameCache.extraNames.containsKey(number)) {
                  NumberNameCache.extraNames.remove(number);
               }

               // The blockedNumbers flag ends true only if a name or a tag was found. For example,
               // a number with only a tag "ad" gets the extra name " | ad" and true, and one with
               // neither stays false.
               NumberNameCache.blockedNumbers.put(number, Boolean.valueOf(false));
               if (!TextUtils.isEmpty(pair.first)) {
                  NumberNameCache.names.put(number, pair.first);
                  NumberNameCache.blockedNumbers.put(number, Boolean.valueOf(true));
               }

               if (!TextUtils.isEmpty(pair.second)) {
                  String extraName = " | " + pair.second;
                  NumberNameCache.extraNames.put(number, extraName);
                  NumberNameCache.blockedNumbers.put(number, Boolean.valueOf(true));
               }
            }

            ++j;
         }
      }

   }
}
