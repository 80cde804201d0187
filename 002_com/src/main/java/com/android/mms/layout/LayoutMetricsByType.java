/*
 * Gives fixed sizes for layout types 10 and 11; the constructor rejects any other type, so mType
 * is never left at -1 once an object exists.
 */
package com.android.mms.layout;

public class LayoutMetricsByType implements LayoutMetrics {
    private int mType = -1;

    // Type 10 is landscape, type 11 is portrait
    public LayoutMetricsByType(int type) {
        switch (type) {
            case 10:
            case 11:
                mType = type;
                break;

            default:
                throw new IllegalArgumentException("Bad layout type detected: " + type);
        }
    }

    @Override
    public int getWidth() {
        // Type 10 swaps the 320x480 outer size of type 11 to 480x320.
        return mType == 10 ? 480 : 320;
    }

    @Override
    public int getHeight() {
        return mType == 10 ? 320 : 480;
    }

    @Override
    public int getInnerWidth() {
        // The inner area is 240x80 for type 10 and 320x160 for type 11, since each getter tests
        // only for 10.
        return mType == 10 ? 240 : 320;
    }

    @Override
    public int getInnerHeight() {
        return mType == 10 ? 80 : 160;
    }
}
