/*
 * Breaks a message into ordered spans over ranges of its text; the spans are built by appendSpan
 * calls made in increasing start order. toString puts each span's own text in place of its range,
 * and getParts mixes trimmed plain text with the spans. getParts caches its list the first time it
 * runs and never rebuilds it, so every span must be appended before that first call.
 */
package com.android.mms.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class StyledText {

    private String mMessage;
    private int mPosition;
    HashMap<String, String> stringMap;
    HashMap<String, Integer> indexMap;
    private ArrayList<ContactFields> spans;

    private ArrayList<Object> parts;

    public StyledText(String message,
                        HashMap<String, String> stringMap,
                        HashMap<String, Integer> indexMap) {
        mMessage = message;
        spans = new ArrayList<ContactFields>();
        mPosition = 0;
        this.stringMap = stringMap;
        this.indexMap = indexMap;
    }

    // Adds a span, merging it into the previous one when that span accepts it.
    public void appendSpan(String key, String value, int start, int end) {

        // A span is dropped if it is empty or starts before the end of the previous call, but
        // mPosition still moves to end. For example, after a range ending at 10, a span 8..12 is
        // skipped and mPosition becomes 12.
        if (start >= mPosition && start < end) {
            ContactFields lastSpan = null;
            if (!spans.isEmpty()) {
                int index = spans.size() - 1;
                lastSpan = spans.get(index);
            }
            // This is the text between the previous range's end and this start, passed so the last
            // span can decide whether to merge with the new one.
            String between = mMessage.substring(mPosition, start);
            if (lastSpan == null ||
                    !lastSpan.tryMerge(key, value, start, end, between)) {
                ContactFields span = new ContactFields(this, key, value, start, end);
                spans.add(span);
            }
        }
        mPosition = end;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(mMessage);
        int size  = spans.size();
        // Going from the last span backward keeps the earlier spans' offsets valid even when a
        // replacement changes the length.
        for (int i = size - 1; i >= 0; i--) {
            ContactFields span = spans.get(i);
            sb.replace(span.mStart, span.mEnd, span.toString());
        }
        return sb.toString();
    }

    public ArrayList<Object> getParts() {
        if (parts == null) {
            parts = new ArrayList<Object>();
            int position = 0;
            for (ContactFields span : spans) {
                int start = span.mStart;
                int end = span.mEnd;
                if (start > position) {
                    // Gap text is trimmed, and a gap that is only whitespace adds no part.
                    String nonSpan = mMessage.substring(position, start).trim();
                    if (!TextUtils.isEmpty(nonSpan)) {
                        parts.add(nonSpan);
                    }
                }
                parts.add(span);
                position = end;
            }
            if (position < mMessage.length()) {
                String nonSpan = mMessage.substring(position, mMessage.length()).trim();
                if (!TextUtils.isEmpty(nonSpan)) {
                    parts.add(nonSpan);
                }
            }
        }
        return parts;
    }

    public ArrayList<ContactFields> getSpans() {
        return spans;
    }

    public int count() {
        return spans.size();
    }
}
