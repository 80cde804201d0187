/*
 * Plain holder for an image's width, height and rotation, with package access.
 */
package com.android.mms.ui;

public class ImageSize {
	int width;
	int height;
	int rotation;
}
