/*
 * Declares one factory method that builds a rich-media object from context, tag and credential.
 */
package com.xiaomi.mms.transaction;

import android.content.Context;

import normerio.miui.net.ExtendedAuthToken;

public interface RichMediaFactory {

    miui.net.micloudrichmedia.j createRichMedia(Context context, String appTag, ExtendedAuthToken credential);

}
