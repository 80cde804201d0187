package com.android.launcher2.gadget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.android.launcher2.ResConfig;
import com.miui.home.prefs.ThemeStorage;
import com.miui.selterix.R;

import java.io.File;

/**
 * The gadgets that the launcher can put on the screen, by gadget id (kept in the appWidgetId
 * column of their row): the photo frames of 2 x 2 (7), 4 x 2 (8) and 4 x 4 (9) cells, and the
 * quick switches (10), a row as wide as the screen.
 */
public class GadgetFactory {
    public static final int GADGET_ID_PHOTO_FRAME_2X2 = 7;
    public static final int GADGET_ID_PHOTO_FRAME_4X2 = 8;
    public static final int GADGET_ID_PHOTO_FRAME_4X4 = 9;
    public static final int GADGET_ID_QUICK_SWITCH = 10;
    /** The extra of a configuration result that names the item it is for. */
    public static final String EXTRA_CALLBACK_ID = "callback_id";
    private static final int[] GADGET_IDS = {
            GADGET_ID_PHOTO_FRAME_2X2, GADGET_ID_PHOTO_FRAME_4X2, GADGET_ID_PHOTO_FRAME_4X4, GADGET_ID_QUICK_SWITCH };
    private static final String[] GADGET_NAMES = { "photo_frame_2x2", "photo_frame_4x2", "photo_frame_4x4", "quick_switch" };

    /** The gadgets offered in the widget list. */
    public static int[] getGadgetIdList() {
        return GADGET_IDS;
    }

    /** The id of a gadget as the default workspace names it; -1 for an unknown name. */
    public static int getGadgetId(String name) {
        for (int i = 0; i < GADGET_NAMES.length; i++) {
            if (GADGET_NAMES[i].equals(name)) {
                return GADGET_IDS[i];
            }
        }
        return -1;
    }

    /** A new item of the gadget with its size, icon and title; null for an unknown id. */
    public static GadgetInfo getInfo(int gadgetId) {
        GadgetInfo info = new GadgetInfo(gadgetId);
        switch (gadgetId) {
            case GADGET_ID_PHOTO_FRAME_2X2:
                info.spanX = 2;
                info.spanY = 2;
                break;
            case GADGET_ID_PHOTO_FRAME_4X2:
                info.spanX = 4;
                info.spanY = 2;
                break;
            case GADGET_ID_PHOTO_FRAME_4X4:
                info.spanX = 4;
                info.spanY = 4;
                break;
            case GADGET_ID_QUICK_SWITCH:
                info.spanX = Math.max(1, ResConfig.getCellCountX());
                info.spanY = 1;
                info.mIconId = R.drawable.quick_item;
                info.mTitleId = R.string.gadget_quick_switch;
                return info;
            default:
                return null;
        }
        info.mIconId = R.drawable.gadget_add;
        info.mTitleId = R.string.gadget_photo_frame;
        return info;
    }

    /** The gadget's view for the item, tagged with it; null for an unknown id. */
    public static Gadget createGadget(Activity activity, GadgetInfo info, Bundle config, int requestCode) {
        Gadget gadget;
        switch (info.getGadgetId()) {
            case GADGET_ID_PHOTO_FRAME_2X2:
            case GADGET_ID_PHOTO_FRAME_4X2:
            case GADGET_ID_PHOTO_FRAME_4X4:
                gadget = new PhotoFrame(activity, requestCode);
                break;
            case GADGET_ID_QUICK_SWITCH:
                gadget = new QuickSwitchGadget(activity);
                break;
            default:
                return null;
        }
        ((android.view.View) gadget).setTag(info);
        if (config != null) {
            gadget.updateConfig(config);
        }
        return gadget;
    }

    /** The item that a configuration result is for; -1 if it names none. */
    public static long getGadgetItemId(Bundle extras) {
        return extras.getLong(EXTRA_CALLBACK_ID, -1L);
    }

    /** Makes the folder where the gadgets keep their backups. */
    public static void updateGadgetBackup(Context context) {
        if (ThemeStorage.getGadgetDataDir() != null) {
            new File(ThemeStorage.getGadgetDataDir()).mkdirs();
        }
    }
}
