/*
 * A search result row for a service entry, showing its title, description and icon.
 * onFinishInflate adds the description view to the views the superclass finds. bind fills them
 * from the entry.
 */
package com.miui.yellowpage.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.miui.selterix.R;
import com.miui.yellowpage.base.model.SearchResultDataEntry;
import com.miui.yellowpage.base.model.ServiceDataEntry;

import miui.provider.yellowpage.YellowPageAvatars;

public class SearchResultServiceItem extends AbstractSearchResultItem {
    private TextView mDescription;
    private ServiceDataEntry mEntry;

    public SearchResultServiceItem(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        this.mDescription = ((TextView) findViewById(R.id.description));
    }

    @Override
    public void bind(SearchResultDataEntry searchResultDataEntry) {
        // A null entry returns at once, so a reused row keeps showing its previous content.
        if (searchResultDataEntry == null)
            return;

        // The entry must be a ServiceDataEntry or the cast throws. mName, thumbnail and
        // sDefaultProcessor come from the superclass.
        this.mEntry = ((ServiceDataEntry) searchResultDataEntry);
        this.mName.setText(this.mEntry.getTitle());
        this.mDescription.setText(this.mEntry.getDescription());
        // The icon name comes from the entry. ic_contact_sp_picture is shown if no thumbnail is
        // found.
        YellowPageAvatars.showThumbnailByName(this.mContext, this.thumbnail,
                sDefaultProcessor, searchResultDataEntry.getIcon(), R.drawable.ic_contact_sp_picture);
    }

}
