/*
 * Builds the toolbox grid's cells: for each tool id, fetches the ShortcutItem from
 * ShortcutFactory, decodes its resource icon, and wraps it in a standard shortcut icon view.
 */
package com.android.launcher2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.launcher2.shortcut.ShortcutFactory;
import com.miui.selterix.R;
import miui.mihome.content.res.BitmapUtils;

/**
 * One cell per entry in ShortcutFactory.TOOLBOX_SHORTCUT_ID_LIST; the tool id doubles as the item id.
 */
class ToolboxAdapter extends BaseAdapter {
    final ToolboxView toolbox;

    ToolboxAdapter(final ToolboxView toolbox) {
        this.toolbox = toolbox;
    }

    @Override
    public int getCount() {
        return ShortcutFactory.TOOLBOX_SHORTCUT_ID_LIST.length;
    }

    @Override
    public Object getItem(final int n) {
        // No item object is exposed; callers get the tool id from getItemId instead.
        return null;
    }

    @Override
    public long getItemId(final int n) {
        return ShortcutFactory.TOOLBOX_SHORTCUT_ID_LIST[n];
    }

    @Override
    public View getView(final int n, View view, final ViewGroup viewGroup) {
        final ShortcutItem item = ShortcutFactory.getInfo(ShortcutFactory.TOOLBOX_SHORTCUT_ID_LIST[n], this.toolbox.launcher);
        // A recycled view is reused only when its tag is the identical ShortcutItem object.
        // Otherwise the icon is decoded again and a new view is obtained.
        if (view == null || view.getTag() != item) {
            final Bitmap bitmap = BitmapUtils.createIconBitmap(BitmapFactory.decodeResource(this.toolbox.getContext().getResources(), item.mIconId));
            item.setIcon(BitmapUtils.createIcon(new BitmapDrawable(this.toolbox.getResources(), bitmap), false));
            view = ShortcutIcon.obtainIcon(R.layout.application, this.toolbox.launcher, viewGroup, item);
            view.setVisibility(View.VISIBLE);
            final TextView textView = (TextView) view.findViewById(R.id.icon_title);
            // A shadow radius of 0 removes the title's shadow layer.
            textView.setShadowLayer(0.0f, 0.0f, 0.0f, R.color.toolbox_icon_title_shadow);
            textView.setTextColor(-16777216);
        }
        return view;
    }
}
