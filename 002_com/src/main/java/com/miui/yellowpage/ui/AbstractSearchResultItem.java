/*
 * Base row view for unified search results. The constructor creates one bitmap processor that all
 * instances share. onFinishInflate looks up the thumbnail and name views in the inflated layout,
 * and each subclass fills them in its own bind.
 */
package com.miui.yellowpage.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miui.selterix.R;
import com.miui.yellowpage.base.model.SearchResultDataEntry;
import normerio.miui.provider.yellowpage.model.Image.ImageProcessor;
import miui.provider.yellowpage.utils.BitmapProcessor;

/**
 * 统一搜索结果的基类
 */
public abstract class AbstractSearchResultItem extends RelativeLayout {
    /**
     * Because this is static, the first item constructed builds it and every later item and
     * subclass reuses it.
     */
    protected static ImageProcessor sDefaultProcessor;
    protected Context mContext;
    protected ImageView thumbnail;
    protected TextView mName;

    public AbstractSearchResultItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        if (sDefaultProcessor == null) {
            sDefaultProcessor = new BitmapProcessor(mContext,
                    R.drawable.yellow_page_list_thumbnail_fg,
                    R.drawable.yellow_page_list_thumbnail_bg,
                    R.drawable.yellow_page_list_thumbnail_mask);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These lookups only succeed once inflation has finished, so bind must not run before this
        // method.
        thumbnail = (ImageView) findViewById(R.id.thumbnail);
        mName = (TextView) findViewById(R.id.name);
    }
    public abstract void bind(SearchResultDataEntry item);
}
