/*
 * A search result row for a yellow-page entry, showing its name, address, distance and icon.
 * onFinishInflate looks up the views. bind shows the address only when the entry's second
 * description has visible text. The distance shows only alongside an address.
 */
package com.miui.yellowpage.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.miui.selterix.R;
import com.miui.yellowpage.base.model.SearchResultDataEntry;
import com.miui.yellowpage.base.model.YellowPageEntry;

import miui.provider.yellowpage.YellowPageAvatars;

public class SearchResultYellowPageItem extends AbstractSearchResultItem {
    private TextView mAddress;
    private YellowPageEntry mDataEntry;
    private TextView mDistance;

    public SearchResultYellowPageItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This reassigns the superclass's mName field to the view with id name in this layout.
        this.mName = ((TextView) findViewById(R.id.name));
        this.mAddress = ((TextView) findViewById(R.id.address));
        this.mDistance = ((TextView) findViewById(R.id.distance));
    }

    @Override
    public void bind(SearchResultDataEntry searchResultDataEntry) {
        // A null entry changes nothing.
        if (searchResultDataEntry == null)
            return;

        // The entry must be a YellowPageEntry; any other type makes the cast throw.
        this.mDataEntry = ((YellowPageEntry) searchResultDataEntry);
        this.mName.setText(searchResultDataEntry.getTitle());
        // A null, empty or whitespace-only description2 hides both address and distance. For
        // example, a description of "   " trims to empty and hides both.
        if (TextUtils.isEmpty(searchResultDataEntry.getDescription2()) ||
                TextUtils.isEmpty(searchResultDataEntry.getDescription2().trim())) {
            this.mAddress.setVisibility(View.GONE);
            this.mDistance.setVisibility(View.GONE);
        } else {
            this.mAddress.setText(searchResultDataEntry.getDescription2());
            this.mAddress.setVisibility(View.VISIBLE);
            // With an address present, distance is shown only when getDistance has text; otherwise
            // it is hidden so a reused row drops an old value.
            if (!TextUtils.isEmpty(this.mDataEntry.getDistance())) {
                this.mDistance.setText(this.mDataEntry.getDistance());
                this.mDistance.setVisibility(View.VISIBLE);
            } else {
                this.mDistance.setVisibility(View.GONE);
            }

        }

        YellowPageAvatars.showThumbnailByName(this.mContext, this.thumbnail,
                sDefaultProcessor, searchResultDataEntry.getIcon(), R.drawable.ic_contact_sp_picture);
    }
}
