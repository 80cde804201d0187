package com.android.contacts.util;

import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Names and places the temporary files of a contact photo that is being picked and cropped. */
public final class ContactPhotoUtils {
    private ContactPhotoUtils() {
    }

    /** A new name, from the current time, such as ContactPhoto-IMG_20130102_030405.jpg. */
    public static String generateTempPhotoFileName() {
        SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.US);
        return "ContactPhoto-" + format.format(new Date()) + ".jpg";
    }

    /** A new file of that name in the app's cache folder. */
    public static File generateTempPhotoFile(Context context) {
        File dir = context.getCacheDir();
        dir.mkdirs();
        return new File(dir, generateTempPhotoFileName());
    }
}
