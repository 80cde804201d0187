/*
 * Runnable that deletes the folder's row from the favorites provider, addressed by the folder's
 * id, with no selection arguments.
 */
package com.android.launcher2;

import android.content.ContentResolver;

final class DeleteItemByIdTask implements Runnable
{
    final ContentResolver resolver;
    final FolderInfo item;

    DeleteItemByIdTask(final ContentResolver _resolver, final FolderInfo _item)
    {
        super();
        resolver = _resolver;
        item = _item;
    }

    @Override
    public void run()
    {
        resolver.delete(com.android.launcher2.LauncherSettings.favoriteUriWithId(item.id), null, null);
    }
}
