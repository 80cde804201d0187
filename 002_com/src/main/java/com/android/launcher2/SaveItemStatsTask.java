/*
 * Writes the launch count and flags of every pending workspace item to its database row, then
 * empties the shared pending list.
 */
package com.android.launcher2;

import android.content.ContentValues;
import android.content.Context;

final class SaveItemStatsTask implements Runnable
{
    final Context context;

    SaveItemStatsTask(final Context _context)
    {
        super();
        context = _context;
    }

    @Override
    public void run()
    {
        // Because the lock is held across the writes and the clear, any thread that also locks the
        // list cannot add an item in between, so no item is cleared before it is saved.
        synchronized (LauncherModel2.pendingItems) {
            for (final WorkspaceItemInfo info : LauncherModel2.pendingItems) {
                final ContentValues values = new ContentValues();
                values.put("launchCount", Integer.valueOf(info.launchCount));
                values.put("itemFlags", Integer.valueOf(info.itemFlags));
                LauncherModel2.updateRow(context, info.id, values);
            }
            LauncherModel2.pendingItems.clear();
        }
    }
}
