/*
 * Adds and removes yellow-page rows through the content resolver at
 * YellowPageContract.YellowPage.CONTENT_URI, identifying rows by their yid column.
 */
package normerio.miui.provider.yellowpage.utils;

import android.content.ContentValues;
import android.content.Context;

import normerio.miui.provider.yellowpage.YellowPageContract;
import normerio.miui.provider.yellowpage.YellowPageUtils;
import normerio.miui.provider.yellowpage.model.YellowPage;

public class YellowPageHandler {

    public static void insertYellowPage(Context context, YellowPage yellowPage) {
        // The hot and preset flags become 0 or 1 so YellowPageUtils.getYellowPageType can combine
        // them into the stored type value.
        int hotInt = 0;
        boolean hot = yellowPage.isHot();
        if (hot) {
            hotInt = 1;
        }
        int internal = 0;
        boolean preset = yellowPage.isPreset();
        if (preset) {
            internal = 1;
        }
        // update_time records the moment of insertion in epoch milliseconds.
        long time = System.currentTimeMillis();

        ContentValues item = new ContentValues();
        item.put("yid", yellowPage.getId());
        item.put("content", yellowPage.getContent());
        item.put("hotCatId", yellowPage.getHotCatId());
        item.put("hotSort", yellowPage.getHotSort());
        item.put("type",
                YellowPageUtils.getYellowPageType(hotInt, internal));
        item.put("update_time", time);
        context.getContentResolver().insert(YellowPageContract.YellowPage.CONTENT_URI, item);
    }

    /**
     * Removes every row whose yid equals the argument; an unknown id deletes nothing.
     */
    public static void deleteYellowPage(Context context, long yid) {
        context.getContentResolver().delete(YellowPageContract.YellowPage.CONTENT_URI,
                "yid=?", new String[]{String.valueOf(yid)});
    }
}
