/*
 * Holds transform parameters: scale, rotation about a pivot, translation, skew, opacity and alpha,
 * plus a filter group and float arrays for filter and matrix values.
 */
package miui.mihome.content.res;

import miui.mihome.content.imagefilters.IImageFilter$ImageFilterGroup;

class ImageTransform {
    IImageFilter$ImageFilterGroup filterGroup;
    float[] filterValues;
    float[] matrixValues;
    float mScaleX;
    float mScaleY;
    float alpha;
    float opacity;
    float pivotX;
    float pivotY;
    float rotation;
    float skewX;
    float skewY;
    float translateX;
    float translateY;

    /**
     * Sets both scales to 1 and zeroes the other numeric fields; the filter group and both arrays
     * are left unchanged.
     */
    void reset() {
        this.mScaleX = 1.0f;
        this.mScaleY = 1.0f;
        this.rotation = 0.0f;
        this.pivotX = 0.0f;
        this.pivotY = 0.0f;
        this.translateX = 0.0f;
        this.translateY = 0.0f;
        this.skewX = 0.0f;
        this.skewY = 0.0f;
        this.opacity = 0.0f;
        this.alpha = 0.0f;
    }
}
