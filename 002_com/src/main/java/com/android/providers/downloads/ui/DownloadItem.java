/*
 * A list row view that holds one download's id, position, title and MIME type, and shows a
 * selection checkbox only while the owning fragment is in edit mode. bind sets the checkbox from
 * the shared set of selected ids, so it must run after inflation has found the checkbox.
 */
package com.android.providers.downloads.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.miui.selterix.R;

import java.util.HashSet;

public class DownloadItem extends LinearLayout {
    /**
     * Shared by all rows. -1 means not yet loaded, so only the first row constructed reads the
     * dimension resource.
     */
    private static float checkmarkAreaSize = -1.0f;
    private long itemId;
    private String title;
    private CheckBox checkBox;
    private int mPosition;
    private String mMimeType;

    public DownloadItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    public DownloadItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public DownloadItem(Context context) {
        super(context);
        initialize();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Looked up here and not in initialize because child views exist only after inflation.
        checkBox = (CheckBox) findViewById(R.id.checkbox);
    }

    private void initialize() {
        if (this.checkmarkAreaSize == -1.0f) {
            checkmarkAreaSize = getResources().getDimensionPixelSize(R.dimen.checkmark_area);
        }
    }

    public void bind(DownloadListFragment downloadlistfragment,
            HashSet<Long> selectedDownloads, long itemId, int position, String title,
            String mimeType) {
        this.itemId = itemId;
        this.mPosition = position;
        this.title = title;
        this.mMimeType = mimeType;
        if (downloadlistfragment.isInEditMode()) {
            checkBox.setVisibility(VISIBLE);
            // The checkbox is checked only when this item's id is in the selected set.
            if (selectedDownloads.contains(Long.valueOf(itemId)))
                checkBox.setChecked(true);
            else
                checkBox.setChecked(false);
        } else {
            checkBox.setVisibility(GONE);
        }
    }
}
