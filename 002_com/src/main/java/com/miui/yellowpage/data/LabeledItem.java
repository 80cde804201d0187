/*
 * Pairs a name with display data and builds mixed lists in which code entries come before number
 * entries. buildItems reads each name list with its label list by index and falls back to the name
 * itself when a label is missing or empty.
 */
package com.miui.yellowpage.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class LabeledItem {
    protected String mName;
    protected String mData;
    protected int mType;

    public LabeledItem(String name, String data) {
        super();
        this.mName = name;
        this.mData = data;
        // Plain items always start with type 0; subclasses can set their own value through the
        // protected field.
        this.mType = 0;
    }

    public String getName() {
        return mName;
    }
    public String getData() {
        return mData;
    }

    public static List<LabeledItem> buildItems(ArrayList<String> numbers,
            ArrayList<String> labels, ArrayList<String> codeNumbers, ArrayList<String> codeLabels) {

        List<LabeledItem> items = new ArrayList<LabeledItem>();

        if (codeNumbers != null) {
            for (int i = 0; i < codeNumbers.size(); i++ ) {
                String name = codeNumbers.get(i);
                // A label list shorter than its name list is allowed: codeNumbers [a, b] with
                // codeLabels [x] produce the items (a, x) and then (b, b).
                String label = (codeLabels != null && codeLabels.size() > i)
                        ? codeLabels.get(i) : null;
                if (TextUtils.isEmpty(label)) {
                    label = name;
                }
                items.add(new CodeLabeledItem(name, label));
            }
        }

        if (numbers != null) {
            for (int i = 0; i < numbers.size(); i++ ) {
                String name = numbers.get(i);
                String label = (labels != null && labels.size() > i) ? labels.get(i) : null;
                if (TextUtils.isEmpty(label)) {
                    label = name;
                }
                items.add(new LabeledItem(name, label));
            }
        }


        return items;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        builder.append(mName);
        builder.append(":");
        builder.append(mData);
        builder.append("]");
        return builder.toString();
    }
}
