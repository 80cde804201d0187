/*
 * Contract for producing a bitmap from an image request.
 */
package com.xiaomi.common.library.image;

import android.graphics.Bitmap;

public interface ImageCallback {


    Bitmap createBitmap(ImageReqData reqData);
}
