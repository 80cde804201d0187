/*
 * Image whose URL is built by HostManager from a name, a size and a format. The raw name is kept,
 * but getName exposes only its SHA encoding.
 */
package com.miui.yellowpage.base.model;

import android.content.Context;

import normerio.miui.provider.yellowpage.model.Image;
import normerio.miui.provider.yellowpage.request.HostManager;
import normerio.miui.util.CoderUtils;

public class ThumbnailImage extends Image {

    private String mName;

    public ThumbnailImage(Context context, String name, int width, int height, Image.ImageFormat format) {
        super(HostManager.getImageUrl(context, name, width, height, format));
        mName = name;
    }

    public String getName() {
        // Encodes on every call instead of caching the result.
        return CoderUtils.encodeSHA(mName);
    }
}
