package com.android.launcher2.setting;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;

/**
 * The pictures of the home screen's pages, side by side, as the launcher saved them for sharing.
 */
public class ShareLauncherView extends LinearLayout {
    public ShareLauncherView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /** The file name of the picture of a page. */
    public static String getFileName(Context context, int index) {
        return "home_screen_" + index + ".jpg";
    }

    /** Shows the pictures found in the folder; returns how many. */
    public int showShots(String dir) {
        removeAllViews();
        int count = 0;
        for (File file = new File(dir, getFileName(getContext(), count)); file.exists();
                file = new File(dir, getFileName(getContext(), count))) {
            ImageView image = new ImageView(getContext());
            image.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
            image.setAdjustViewBounds(true);
            addView(image, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            count++;
        }
        return count;
    }
}
