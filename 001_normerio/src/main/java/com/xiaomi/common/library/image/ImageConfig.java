/*
 * Holds the image debug flag, which is false on both branches.
 */
package com.xiaomi.common.library.image;

import com.xiaomi.common.library.CommonConstants;

public class ImageConfig {
    public final static boolean DEBUG = CommonConstants.IS_DEBUG ? false : false;
}
