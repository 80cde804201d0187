package com.xiaomi.mms.transaction;

import android.content.Context;

import miui.net.ar;

public interface RichMediaFactory {

    /**
     * Builds the rich-media object from a context, an app tag and a credential.
     */
    miui.net.micloudrichmedia.j createRichMedia(Context context, String appTag, ar credential);

}
