/*
 * Tells whether an API method name is one of the two image-fetching methods.
 */
package com.miui.yellowpage.base.model;

public final class ApiMethodFilter {
    public static boolean isImageMethod(String method) {
        return "getThumbnail".equals(method) || "getPageByCid".equals(method);
    }
}
