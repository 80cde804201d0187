/*
 * Caches the name, company, photo, photo overlay and star views of one contact row, each looked up
 * once by resource id, together with the row's position. Binding code can then skip findViewById.
 * An id missing from the layout leaves that field null.
 */
package com.android.contacts.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.selterix.R;

class ContactViewHolder {
    public final TextView nameView;
    public final TextView companyView;
    public final ImageView photoView;
    public final View photoOverlayView;
    public final ImageView starView;
    public final int position;

    public ContactViewHolder(View view, int position) {
        this.nameView = (TextView) view.findViewById(R.id.name);
        this.companyView = (TextView) view.findViewById(R.id.company);
        this.photoView = (ImageView) view.findViewById(R.id.photo);
        this.photoOverlayView = view.findViewById(R.id.photo_touch_intercept_overlay);
        this.starView = (ImageView) view.findViewById(R.id.star);
        this.position = position;
    }
}
