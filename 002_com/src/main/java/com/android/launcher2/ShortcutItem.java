package com.android.launcher2;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.android.launcher2.shortcut.ShortcutFactory;

public class ShortcutItem extends ShortcutInfo {
    public int sortIndex;

    @Override
    public void load(Cursor c) {
        super.load(c);
        // -1 when the intent has no shortcutId extra.
        this.shortcutId = this.intent.getIntExtra("shortcutId", -1);
    }

    public int shortcutId;
    public int mIconId;

    @Override
    public Drawable getIcon(Context context, IconCache provider) {
        Drawable originDrawable = this.mIcon;
        // Loaded only once; a null load keeps the earlier drawable.
        if (this.mIcon == null) {
            this.mIcon = provider.getInnerShortcutIcon(ShortcutFactory.getInnerShortcutClassNameById(this.shortcutId), this.intent, this.itemType, this.id);
        }
        if (this.mIcon == null) {
            this.mIcon = originDrawable;
        }
        if (this.mIcon instanceof BitmapDrawable) {
            this.mIconBitmap = ((BitmapDrawable) this.mIcon).getBitmap();
        }
        return this.mIcon;
    }
}
