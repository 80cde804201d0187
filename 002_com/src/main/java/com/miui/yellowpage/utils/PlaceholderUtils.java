/*
 * An empty class that declares no fields or methods.
 */
package com.miui.yellowpage.utils;

public class PlaceholderUtils {
}
