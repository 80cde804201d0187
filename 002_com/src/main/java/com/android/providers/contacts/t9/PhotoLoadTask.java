/*
 * Renders a word photo for each name in the list and stores it in the shared icon cache, keyed by
 * that name, so later lookups by name can find it.
 */
package com.android.providers.contacts.t9;

import android.graphics.Bitmap;

import com.miui.selterix.R;
import com.xiaomi.common.library.cache.CacheKey;
import com.xiaomi.common.library.cache.IconCache;

import java.util.List;

import normerio.miui.util.ContactPhotoUtils;

class PhotoLoadTask implements Runnable {
    final T9Index loader;
    final List names;

    PhotoLoadTask(T9Index contactIndex, List names) {
        this.loader = contactIndex;
        this.names = names;
    }

    @Override
    public void run() {
        for (String str : (List<String>) names) {
            // T9Helper.context is set only by T9Helper.initialize, so that call must come before
            // this task runs.
            Bitmap photo = ContactPhotoUtils.createWordPhoto(T9Helper.context, str, R.drawable.word_photo_bg, T9Helper.context.getResources().getColor(R.color.word_photo_color), R.drawable.ic_contact_photo_bg, R.drawable.ic_contact_photo_mask, R.drawable.ic_contact_photo_fg);
            // A name that yields no photo is skipped and gets no cache entry.
            if (photo != null) {
                IconCache.getInstance(T9Helper.context).put(new CacheKey(str), photo);
            }
        }
    }
}
