/*
 * Holds one filter group's enabled flag and its scale, offset, pivot, rotation, hue, brightness,
 * saturation and contrast, plus two float arrays.
 */
package miui.mihome.content.theme;

import miui.mihome.content.imagefilters.IImageFilter$ImageFilterGroup;

class FilterState {
    IImageFilter$ImageFilterGroup filterGroup;
    boolean enabled = true;
    float mScaleX, mScaleY;
    float offsetX, offsetY;
    float pivotX, pivotY;
    float brightness;
    float saturation;
    float rotation;
    float hue;
    float contrast;
    float[] colorValues;
    float[] matrixValues;

    /**
     * Restores scale to 1 and every other scalar to 0; enabled and both arrays keep their values.
     */
    void reset() {
        mScaleX = mScaleY = 1;
        offsetX = offsetY = 0;
        pivotX = pivotY = 0;
        rotation = 0;
        hue = 0;
        brightness = 0;
        saturation = 0;
        contrast = 0;
    }
}
