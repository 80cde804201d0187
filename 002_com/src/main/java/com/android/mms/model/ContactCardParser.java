/*
 * Parses and builds contact-card text made of "[label]value;" entries. A lazily created singleton
 * pairs two string arrays from resources, entry labels and field keys, index by index with a fixed
 * icon table. parse scans text for entries whose label is a known label or key and collects them
 * as spans in a StyledText. intentToText does the reverse, turning string-list extras keyed by
 * field key into entry text, and putFieldsToIntent groups field pairs into those extras.
 */
package com.android.mms.model;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import com.miui.selterix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactCardParser {
    private static ContactCardParser instance;
    private static int[] iconResIds;
    private String[] values;
    private static Pattern entryPattern;
    private HashMap<String, String> nameToValue;
    private HashMap<String, String> valueToName;
    private HashMap<String, Integer> valueToIcon;

    static {
        // Indexed in step with the two resource arrays; the -1 and 0 entries are stored in
        // valueToIcon unchanged.
        iconResIds = new int[]{
                -1, R.drawable.card_nickname, R.drawable.card_phone, R.drawable.card_email, R.drawable.card_organization,
                R.drawable.card_im, 0, 0, R.drawable.card_website, R.drawable.card_address, R.drawable.card_note
        };
        // Group 1 is the bracketed label, taken lazily; group 2 runs across newlines up to the
        // first semicolon. For example, "[Phone] 123;" gives "Phone" and " 123".
        entryPattern = Pattern.compile("\\[(.+?)\\]((.|\n)*?);");
    }

    private ContactCardParser(Context context) {
        this.nameToValue = new HashMap<>();
        this.valueToName = new HashMap<>();
        this.valueToIcon = new HashMap<>();
        String[] array = context.getResources().getStringArray(R.array.contact_entries);
        this.values = context.getResources().getStringArray(R.array.contact_values);
        int min = Math.min(array.length, this.values.length);
        // Stops at the shortest of the three arrays, so extra items in any of them get no mapping.
        for (int min2 = Math.min(ContactCardParser.iconResIds.length, min), i = 0; i < min2; ++i) {
            this.nameToValue.put(array[i], this.values[i]);
            this.valueToName.put(this.values[i], array[i]);
            this.valueToIcon.put(this.values[i], ContactCardParser.iconResIds[i]);
        }
    }

    public static ContactCardParser getInstance(Context context) {
        // The first context passed builds the maps; later calls reuse them whatever context they
        // pass, and the check is not synchronized.
        if (ContactCardParser.instance == null) {
            ContactCardParser.instance = new ContactCardParser(context);
        }
        return ContactCardParser.instance;
    }

    public StyledText parse(String s) {
        StyledText list = null;
        // Returns null for empty input, or when no entry has a recognized label.
        if (!TextUtils.isEmpty(s)) {
            Matcher matcher = ContactCardParser.entryPattern.matcher(s);
            while (matcher.find()) {
                final int start = matcher.start();
                final int end = matcher.end();
                final String trim = matcher.group(1).trim();
                final String trim2 = matcher.group(2).trim();
                String s2;
                // A label may be a display label, which is turned into its key, or already a key;
                // any other label is skipped.
                if (this.nameToValue.containsKey(trim)) {
                    s2 = this.nameToValue.get(trim);
                } else {
                    s2 = trim;
                    if (!this.valueToName.containsKey(trim)) {
                        continue;
                    }
                }
                // The StyledText is created only on the first accepted entry, so null still means
                // nothing was found.
                if (list == null) {
                    list = new StyledText(s, this.valueToName, this.valueToIcon);
                }
                // start and end cover the whole matched entry in the original string, brackets and
                // semicolon included.
                list.appendSpan(s2, trim2, start, end);
            }
        }
        return list;
    }

    public String intentToText(Intent intent) {
        StringBuilder sb = new StringBuilder();
        for (String s : this.values) {
            ArrayList<String> stringArrayListExtra = intent.getStringArrayListExtra(s);
            if (stringArrayListExtra != null) {
                for (String trim : stringArrayListExtra) {
                    if (!TextUtils.isEmpty(trim)) {
                        // Semicolons become commas so that parse does not end the entry early. For
                        // example, value "a;b" under key k gives "[label of k]a,b;" and a newline.
                        sb.append("[" + this.valueToName.get(s) + "]" + trim.replace(';', ',') + ";\n");
                    }
                }
            }
        }
        return sb.toString();
    }

    public Intent putFieldsToIntent(ContactFields fields, Intent intent) {
        if (fields != null) {
            // Collects the values for each key in the order the pairs arrive. Extras are then
            // written in HashMap order.
            HashMap<String, ArrayList> hashMap = new HashMap<>();
            for (Pair pair : fields.getFieldPairs()) {
                ArrayList obj = hashMap.get(pair.first);
                if (obj == null) {
                    obj = new ArrayList();
                    hashMap.put((String) pair.first, obj);
                }
                obj.add(pair.second);
            }
            for (String s : hashMap.keySet()) {
                intent.putStringArrayListExtra(s, hashMap.get(s));
            }
        }
        return intent;
    }
}
