/*
 * Expands %x placeholders into colored text appended to a shared SpannableStringBuilder.
 * registerPlaceholder maps a character to its replacement. buildText copies literal runs, looks up
 * the character after each '%', and wraps each replacement it finds in a ForegroundColorSpan that
 * uses the owner's highlight color. Placeholders must be registered before buildText for them to
 * apply. The returned Spannable is the shared builder itself, not a copy.
 */
package com.miui.yellowpage.ui;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.HashMap;
import java.util.Map;

class PlaceholderTextBuilder {
    final ContactBase owner;
    private SpannableStringBuilder builder;
    private Map<Character, String> placeholders;

    public void registerPlaceholder(char c, String s)
    {
        // Registering the same character again replaces its text; an empty replacement is treated
        // by buildText as unregistered.
        placeholders.put(Character.valueOf(c), s);
    }

    public PlaceholderTextBuilder(ContactBase contactbase, SpannableStringBuilder spannablestringbuilder)
    {
        owner = contactbase;
        builder = spannablestringbuilder;
        placeholders = new HashMap<>();
    }

    /**
     * Repeated calls append to the same builder. After a match, scanning resumes 2 chars past the
     * '%': with 'n' mapped to "Bob", "A%nxyB" gives "ABobxyB". An unregistered '%' is dropped and
     * the following text kept: "50%x" gives "50x".
     */
    public Spannable buildText(String s)
    {
        int i = s.length();
        int j;
        int k;
        int step;
        // j is the next unscanned index; when no '%' remains, the loop breaks and the tail is
        // appended after it.
        for (j = 0; j < i; j = step + k)
        {
            k = s.indexOf('%', j);
            if (k == -1)
                break;
            if (j < k)
                builder.append(s.substring(j, k));
            String s1 = lookupPlaceholder(s, k);
            // A '%' as the last character has no following character, so the lookup gives null and
            // the '%' is dropped: "abc%" gives "abc".
            if (!TextUtils.isEmpty(s1))
            {
                SpannableStringBuilder spannablestringbuilder = new SpannableStringBuilder(s1);
                spannablestringbuilder.setSpan(new ForegroundColorSpan(owner.getResources().getColor(com.miui.yellowpage.R.color.contact_highlight_text)), 0, s1.length(), 33);
                builder.append(spannablestringbuilder);
                // skip the whole placeholder token
                step = 2;
            } else
            {
                step = 1;
            }
        }
        if (j < i)
            builder.append(s.substring(j, i));
        return builder;
    }

    private String lookupPlaceholder(String s, int i)
    {
        // Returns null for a negative index or when no character follows the '%'.
        if (i >= 0 && i + 1 < s.length())
            return placeholders.get(Character.valueOf(s.charAt(i + 1)));
        else
            return null;
    }
}
