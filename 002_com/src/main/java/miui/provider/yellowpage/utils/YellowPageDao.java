/*
 * Static helpers that write yellow-page rows through the content resolver at
 * YellowPage.CONTENT_URI: one removes rows by yid, the other inserts a row built from a HotItem.
 */
package miui.provider.yellowpage.utils;

import android.content.ContentValues;
import android.content.Context;

import miui.provider.yellowpage.YellowPage;
import miui.provider.yellowpage.YellowPageQuery;
import miui.provider.yellowpage.model.HotItem;

public class YellowPageDao {
    public static void deleteEntry(Context context, long entryId) {
        // Deletes every row whose yid equals the entry id, which is passed as a bound argument in
        // string form.
        context.getContentResolver().delete(YellowPage.CONTENT_URI, "yid=?", new String[] {String.valueOf(entryId)});
    }

    public static void insertEntry(Context context, HotItem hotItem) {
        boolean hasOnline;
        boolean isWuliuCat = false;
        if (hotItem.hasOnline()) {
            hasOnline = true;
        } else {
            hasOnline = false;
        }
        if (hotItem.isWuliuCat()) {
            isWuliuCat = true;
        }
        // Each flag is turned into 0 or 1, and YellowPageQuery.buildType combines the two into the
        // value stored in the type column.
        int type = YellowPageQuery.buildType(hasOnline ? 1 : 0, isWuliuCat ? 1 : 0);
        long currentTime = System.currentTimeMillis();

        ContentValues values = new ContentValues();
        values.put("yid", Long.valueOf(hotItem.getId()));
        values.put("content", hotItem.getContent());
        values.put("hotCatId", hotItem.getHotCatId());
        values.put("hotSort", Integer.valueOf(hotItem.getHotSort()));
        values.put("type", Integer.valueOf(type));
        // Stamps the row with the insert time in milliseconds since the epoch.
        values.put("update_time", Long.valueOf(currentTime));
        context.getContentResolver().insert(YellowPage.CONTENT_URI, values);
    }
}
