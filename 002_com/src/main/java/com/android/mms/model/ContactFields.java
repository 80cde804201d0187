package com.android.mms.model;

import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;

/**
 * One contact card within a StyledText: the "[label]value;" entries that follow each other with
 * only blanks between them, from mStart to mEnd of the message. A name entry (the label whose
 * icon is -1) always opens a new card.
 */
public class ContactFields {
    final StyledText this$0;
    final ArrayList<Pair<String, String>> fields = new ArrayList<>();
    int mStart;
    int mEnd;

    ContactFields(StyledText styledText, String key, String value, int start, int end) {
        this.this$0 = styledText;
        this.fields.add(new Pair<>(key, value));
        this.mStart = start;
        this.mEnd = end;
    }

    /** Takes the entry into this card when only blanks lie between and it is no new name. */
    boolean tryMerge(String key, String value, int start, int end, String between) {
        if (!TextUtils.isEmpty(between.trim()) || getIconResource(key) == -1) {
            return false;
        }
        fields.add(new Pair<>(key, value));
        mEnd = end;
        return true;
    }

    public ArrayList<Pair<String, String>> getFields() {
        return fields;
    }

    public ArrayList<Pair<String, String>> getFieldPairs() {
        return fields;
    }

    /** The icon of a field key, -1 for the name, 0 when it has none. */
    public int getIconResource(String key) {
        Integer icon = this$0.indexMap.get(key);
        return icon == null ? 0 : icon;
    }

    /** The name on the card, else its first value. */
    public String getPreviewString() {
        for (Pair<String, String> p : fields) {
            if (getIconResource(p.first) == -1) {
                return p.second;
            }
        }
        return fields.get(0).second;
    }

    /** The card as text, one "label: value" line a field. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Pair<String, String> p : fields) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            String label = this$0.stringMap.get(p.first);
            sb.append(label != null ? label : p.first).append(": ").append(p.second);
        }
        return sb.toString();
    }
}
