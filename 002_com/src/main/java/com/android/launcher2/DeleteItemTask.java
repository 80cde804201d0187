/*
 * Runnable that deletes an item's favorites row by id and, for shortcuts, also tells the
 * application's model to drop it.
 */
package com.android.launcher2;

import android.content.ContentResolver;
import android.content.Context;

final class DeleteItemTask implements Runnable
{
    final ContentResolver resolver;
    final ItemInfo item;
    final Context context;

    DeleteItemTask(final ContentResolver _resolver, final ItemInfo _item, final Context _context)
    {
        super();
        resolver = _resolver;
        item = _item;
        context = _context;
    }

    @Override
    public void run()
    {
        resolver.delete(com.android.launcher2.LauncherSettings.favoriteUriWithId(item.id), null, null);
        // Only shortcuts get the model notification; other item types are removed from the
        // database alone.
        if (item instanceof ShortcutInfo) {
            ((LauncherApplication)context.getApplicationContext()).getModel().onRemoveItem((ShortcutInfo)item);
        }
    }
}
