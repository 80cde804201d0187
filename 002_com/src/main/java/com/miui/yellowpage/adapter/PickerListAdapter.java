package com.miui.yellowpage.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.miui.selterix.R;
import com.miui.yellowpage.entry.ContactEntry;
import com.miui.yellowpage.ui.YellowPagePickerListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker's rows from its arguments: the recommended entries under their section text, then
 * all entries under theirs; each row's presentation is the key and its backend data the value.
 * Its sections are the first letters that the fast indexer jumps to.
 */
public class PickerListAdapter extends BaseAdapter implements SectionIndexer {
    private final LayoutInflater inflater;
    private final List<ContactEntry> entries = new ArrayList<ContactEntry>();
    private final int recommendCount;
    private final int displayMode;
    private final String recommendLabel;
    private final String allLabel;
    private final List<String> sections = new ArrayList<String>();
    private final List<Integer> sectionPositions = new ArrayList<Integer>();

    public PickerListAdapter(Context context, Bundle arguments) {
        this.inflater = LayoutInflater.from(context);
        this.displayMode = arguments.getInt("picker_index_target");
        this.recommendLabel = arguments.getString("picker_recommend_section_text");
        this.allLabel = arguments.getString("picker_recommend_presentation_text");
        add(arguments.getStringArrayList("picker_recommend_presentation"),
                arguments.getStringArrayList("picker_recommend_backend_data"));
        this.recommendCount = entries.size();
        add(arguments.getStringArrayList("picker_presentation"),
                arguments.getStringArrayList("picker_backend_data"));
        for (int i = recommendCount; i < entries.size(); i++) {
            String letter = firstLetter(valueOf(entries.get(i)));
            if (letter != null && !sections.contains(letter)) {
                sections.add(letter);
                sectionPositions.add(i);
            }
        }
    }

    private void add(ArrayList<String> presentations, ArrayList<String> data) {
        for (int i = 0; presentations != null && i < presentations.size(); i++) {
            entries.add(new ContactEntry(presentations.get(i),
                    data != null && i < data.size() ? data.get(i) : null));
        }
    }

    /** The value that the rows index by: 1 the presentation, 2 the backend data. */
    private String valueOf(ContactEntry entry) {
        return displayMode == 1 ? entry.getKey() : displayMode == 2 ? entry.getData() : null;
    }

    private static String firstLetter(String value) {
        return TextUtils.isEmpty(value) ? null : value.substring(0, 1).toUpperCase();
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public ContactEntry getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        YellowPagePickerListItem item = convertView instanceof YellowPagePickerListItem
                ? (YellowPagePickerListItem) convertView
                : (YellowPagePickerListItem) inflater.inflate(R.layout.yellow_page_picker_list_item, parent, false);
        ContactEntry entry = entries.get(position);
        String label = null;
        if (position == 0 && recommendCount > 0) {
            label = recommendLabel;
        } else if (position == recommendCount) {
            label = allLabel;
        }
        item.setContent(entry.getKey(), entry.getData(), displayMode, label);
        return item;
    }

    @Override
    public Object[] getSections() {
        return sections.toArray();
    }

    @Override
    public int getPositionForSection(int section) {
        return sectionPositions.get(Math.max(0, Math.min(section, sectionPositions.size() - 1)));
    }

    @Override
    public int getSectionForPosition(int position) {
        int section = 0;
        for (int i = 0; i < sectionPositions.size() && sectionPositions.get(i) <= position; i++) {
            section = i;
        }
        return section;
    }
}
