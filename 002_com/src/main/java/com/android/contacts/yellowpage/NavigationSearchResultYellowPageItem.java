/*
 * Result row for a yellow page entry, showing its name, address, distance and an icon thumbnail.
 * The address and distance lines are hidden when they have no text.
 */
package com.android.contacts.yellowpage;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.miui.selterix.R;
import com.miui.yellowpage.base.model.SearchResultDataEntry;
import com.miui.yellowpage.base.model.YellowPageEntry;

import miui.provider.yellowpage.YellowPageAvatars;

public class NavigationSearchResultYellowPageItem extends NavigationSearchResultItem {
    private static final String TAG = "NavigationSearchResultYellowPageItem";
    private TextView mAddress;
    private YellowPageEntry mDataEntry;
    private TextView mDistance;

    public NavigationSearchResultYellowPageItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.mName = (TextView) findViewById(R.id.name);
        this.mAddress = (TextView) findViewById(R.id.address);
        this.mDistance = (TextView) findViewById(R.id.distance);
    }

    @Override
    public void bind(SearchResultDataEntry entry) {
        if (entry != null) {
            // The cast is needed only for the distance, which YellowPageEntry provides. Title,
            // address text and icon come from the base entry type.
            this.mDataEntry = (YellowPageEntry) entry;
            this.mName.setText(entry.getTitle());
            // A blank or whitespace-only address hides both lines, so no space is left.
            if (TextUtils.isEmpty(entry.getDescription2()) || TextUtils.isEmpty(entry.getDescription2().trim())) {
                this.mAddress.setVisibility(View.GONE);
                this.mDistance.setVisibility(View.GONE);
            } else {
                this.mAddress.setText(entry.getDescription2());
                // A distance is shown only along with an address.
                this.mAddress.setVisibility(View.VISIBLE);
                // Every branch sets visibility explicitly because a recycled row keeps the state
                // of its last entry. For example, a row that hid the distance for one entry must
                // show it again when the next entry has one.
                if (TextUtils.isEmpty(this.mDataEntry.getDistance())) {
                    this.mDistance.setVisibility(View.GONE);
                } else {
                    this.mDistance.setText(this.mDataEntry.getDistance());
                    this.mDistance.setVisibility(View.VISIBLE);
                }
            }
            // The thumbnail is loaded even when the address lines are hidden, using the same
            // processor and fallback drawable as the service row.
            YellowPageAvatars.showThumbnailByName(this.mContext, this.mPhoto, sDefaultProcessor, entry.getIcon(), R.drawable.ic_contact_sp_picture);
        }
    }
}
