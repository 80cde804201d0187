/*
 * Result row for a service entry, showing its title, its description and an icon thumbnail.
 */
package com.android.contacts.yellowpage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.miui.selterix.R;
import com.miui.yellowpage.base.model.SearchResultDataEntry;
import com.miui.yellowpage.base.model.ServiceDataEntry;

import miui.provider.yellowpage.YellowPageAvatars;

public class NavigationSearchResultServiceItem extends NavigationSearchResultItem {
    private TextView mDescription;
    private ServiceDataEntry mEntry;

    public NavigationSearchResultServiceItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        this.mDescription = (TextView) findViewById(R.id.description);
    }

    @Override
    public void bind(SearchResultDataEntry entry) {
        if (entry != null) {
            // The cast requires the adapter to hand this view only ServiceDataEntry objects. A
            // null entry leaves the earlier contents on screen.
            this.mEntry = (ServiceDataEntry) entry;
            this.mName.setText(this.mEntry.getTitle());
            this.mDescription.setText(this.mEntry.getDescription());
            // The icon is loaded by name into mPhoto through the shared processor, with
            // ic_contact_sp_picture passed as the default drawable.
            YellowPageAvatars.showThumbnailByName(this.mContext, this.mPhoto, sDefaultProcessor, entry.getIcon(), R.drawable.ic_contact_sp_picture);
        }
    }
}
