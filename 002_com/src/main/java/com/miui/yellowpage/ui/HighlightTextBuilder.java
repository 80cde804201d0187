/*
 * Builds a styled string from a template in which '%' followed by a key character is replaced by
 * the value registered for that key. Each value is colored with the highlight text color. Output
 * is appended to the builder passed to the constructor, so repeated calls add to the same text.
 */
package com.miui.yellowpage.ui;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.miui.selterix.R;

import java.util.HashMap;
import java.util.Map;

class HighlightTextBuilder {
   final RechargeFragment owner;
   private SpannableStringBuilder builder;
   private Map<Character, String> replacements;

   /**
    * A later call with the same key replaces the earlier value.
    */
   public void addReplacement(char key, String value) {
      this.replacements.put(key, value);
   }

   public HighlightTextBuilder(RechargeFragment rechargeFragment, SpannableStringBuilder builder) {
      this.owner = rechargeFragment;
      this.builder = builder;
      this.replacements = new HashMap();
   }

   // Replaces '%' placeholders with their registered values, shown in the highlight color
   public Spannable highlight(String text) {
      int length = text.length();
      int start = 0;

      while (true) {
         int pos = text.indexOf('%', start);
         // When no '%' remains, the rest of the text is appended and the shared builder is
         // returned.
         if (pos == -1) {
            if (start < length) {
               this.builder.append(text.substring(start, length));
            }

            return this.builder;
         }

         int step;
         if (start < pos) {
            this.builder.append(text.substring(start, pos));
            step = 0;
         } else {
            step = 0;
         }

         String v = this.lookupReplacement(text, pos);
         // A missing key, or a '%' at the end of the text, gives no value; the '%' is then dropped
         // and scanning resumes at the next character.
         if (!TextUtils.isEmpty(v)) {
            SpannableStringBuilder replacement = new SpannableStringBuilder(v);
            replacement.setSpan(new ForegroundColorSpan(this.owner.getResources().getColor(R.color.highlight_text_color)), step, v.length(), 33);
            this.builder.append(replacement);
            // After a replacement, scanning resumes four characters past the '%'.
            step += 4;
         } else {
            ++step;
         }

         start = pos + step;
      }
   }

   private String lookupReplacement(String text, int pos) {
      // Returns null when '%' is the last character, since no key follows it.
      return pos >= 0 && pos + 1 < text.length() ? this.replacements.get(Character.valueOf(text.charAt(pos + 1))) : null;
   }
}
