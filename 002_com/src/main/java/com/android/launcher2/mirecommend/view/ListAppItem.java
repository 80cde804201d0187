/*
 * Item view for one recommended app in the grid. After inflation it finds its icon, title and
 * download-badge views. bindApp sets the title, stores the app as the view tag and posts an
 * IconLoader for the icon. inflate2 inflates, binds and lays out, in that order.
 */
package com.android.launcher2.mirecommend.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher2.ShortcutIcon;
import com.android.launcher2.mirecommend.model.RecommendApp;
import com.miui.selterix.R;
import com.xiaomi.common.library.utils.DeviceModels;
import com.xiaomi.common.library.thread.UiThread;
import miui.mihome.content.res.BitmapUtils;

public class ListAppItem extends ShortcutIcon {
    /**
     * Decoded once, on the first onFinishInflate, and then shared by every item.
     */
    private static Bitmap sDownloadBadge;
    RecommendApp mAppInfo;
    MiRecommendIconView mIconView;
    ImageView mDownloadIcon;

    static {
        sDownloadBadge = null;
    }

    public ListAppItem(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mIconView = (MiRecommendIconView) findViewById(R.id.icon_icon);
        mTitle = (TextView) findViewById(R.id.icon_title);
        mDownloadIcon = (ImageView) findViewById(R.id.icon_download);
        if (sDownloadBadge == null) {
            Bitmap decodeResource = BitmapFactory.decodeResource(mContext.getResources(),
                    R.drawable.download_icon);
            // On the device model that DeviceModels matches, the badge is scaled to a
            // device-specific square icon size; elsewhere BitmapUtils builds a standard icon
            // bitmap from it.
            if (DeviceModels.isMeizuMx()) {
                sDownloadBadge = BitmapUtils.resizeBitmap(decodeResource,
                        mContext.getResources().getDimensionPixelSize(R.dimen.icon_size_meizu),
                        mContext.getResources().getDimensionPixelSize(R.dimen.icon_size_meizu));
            } else {
                sDownloadBadge = BitmapUtils.createIconBitmap(decodeResource);
            }
        }
        mDownloadIcon.setImageBitmap(sDownloadBadge);
    }

    /**
     * Layout n must inflate to a ListAppItem or the cast fails. Because attachToRoot is false, the
     * caller adds the returned view to its parent.
     */
    public static ListAppItem inflate2(int n, Context context, ViewGroup viewGroup, RecommendApp recommendApp) {
        ListAppItem listAppItem = (ListAppItem) LayoutInflater.from(context).inflate(n, viewGroup, false);
        listAppItem.bindApp(recommendApp);
        listAppItem.setupLayout(context, viewGroup);
        return listAppItem;
    }

    public void bindApp(RecommendApp recommendApp) {
        mAppInfo = recommendApp;
        // MiRecommendGridView reads this tag back to key its cached rects and to remove the app
        // from the adapter.
        setTag(mAppInfo);
        mTitle.setText(mAppInfo.displayName);
        UiThread.post(new IconLoader(this, recommendApp));
    }

}
