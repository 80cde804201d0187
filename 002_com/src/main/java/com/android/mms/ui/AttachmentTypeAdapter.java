/*
 * Supplies a fixed grid of six attachment choices, each shown as a label and an icon taken from a
 * static MenuItemInfo table. getView inflates the grid item layout, or reuses a recycled one, and
 * fills it from the table entry at the given position. getItem returns null and getItemId returns
 * 0, so callers can tell choices apart only by position. inflateGridItem returns a fresh item view
 * of the same layout that is not bound to any entry.
 */
package com.android.mms.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class AttachmentTypeAdapter extends BaseAdapter {
    /**
     * Array order sets the positions, so entry 0 is the contact choice and entry 5 the subject
     * choice; getCount and getView both read this table.
     */
    private static MenuItemInfo[] attachmentTypes = new MenuItemInfo[]{new MenuItemInfo(com.miui.selterix.R.string.add_contact, com.miui.selterix.R.drawable.ic_attach_contact, true), new MenuItemInfo(com.miui.selterix.R.string.attach_image, com.miui.selterix.R.drawable.ic_attach_photo, true), new MenuItemInfo(com.miui.selterix.R.string.attach_take_photo, com.miui.selterix.R.drawable.ic_attach_take_photo, true), new MenuItemInfo(com.miui.selterix.R.string.add_festival, com.miui.selterix.R.drawable.ic_attach_festival_sms, true), new MenuItemInfo(com.miui.selterix.R.string.add_timing, com.miui.selterix.R.drawable.ic_attach_timing, true), new MenuItemInfo(com.miui.selterix.R.string.attach_subject, com.miui.selterix.R.drawable.ic_attach_subject, true)};
    /**
     * Holds 6, the same as the table length, but it is a separate constant and does not change
     * when entries are added.
     */
    static int columnCount = 6;
    private Context mContext;
    private LayoutInflater mInflater;

    public AttachmentTypeAdapter(Context context) {
        this.mContext = context;
        // "layout_inflater" is the string value of Context.LAYOUT_INFLATER_SERVICE.
        this.mInflater = (LayoutInflater) this.mContext.getSystemService("layout_inflater");
    }

    @Override
    public int getCount() {
        return attachmentTypes.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        // A recycled view already has this layout, so only its text and icon are reset below.
        if (convertView == null) {
            // Passing parent with false applies the parent's layout params without attaching the
            // view, which the adapter's host does itself.
            v = this.mInflater.inflate(com.miui.selterix.R.layout.attachment_type_grid_item, parent, false);
        } else {
            v = convertView;
        }
        ((TextView) v.findViewById(com.miui.selterix.R.id.attachment_type_name)).setText(attachmentTypes[position].nameRes);
        ((ImageView) v.findViewById(com.miui.selterix.R.id.attachment_type_icon)).setImageResource(attachmentTypes[position].iconRes);
        return v;
    }

    public View inflateGridItem() {
        // With a null root, layout params on the XML root element are not generated for the
        // returned view.
        return this.mInflater.inflate(com.miui.selterix.R.layout.attachment_type_grid_item, null, false);
    }
}
