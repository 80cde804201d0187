package com.android.launcher2.gadget;

import android.content.ContentValues;

import com.android.launcher2.ItemInfo;

/**
 * A gadget on the home screen (item type 5). Its row keeps the gadget id in the appWidgetId
 * column; GadgetFactory's prototype of each id gives the span, icon and title.
 */
public class GadgetInfo extends ItemInfo {
    public int mGadgetId;
    public int mIconId;
    public int mTitleId;

    public GadgetInfo(int gadgetId) {
        itemType = 5;
        mGadgetId = gadgetId;
    }

    public int getGadgetId() {
        return mGadgetId;
    }

    @Override
    public void onAddToDatabase(ContentValues values) {
        super.onAddToDatabase(values);
        values.put("appWidgetId", mGadgetId);
    }

    @Override
    public String toString() {
        return "Gadget(id=" + id + " gadgetId=" + mGadgetId + ", screenId = " + screenId + ", pos = (" + cellX + ", " + cellY + "))";
    }
}
