/*
 * Lets a view look up a cached drawable and receive a loaded result.
 */
package com.xiaomi.common.library.image;

import android.graphics.drawable.Drawable;

public interface ICacheImageView {


    Drawable getCacheImageDrawable(ImageReqData reqData);


    void setCacheImageDrawable(ImageResData resData);

}
