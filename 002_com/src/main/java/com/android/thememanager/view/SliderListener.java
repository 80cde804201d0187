package com.android.thememanager.view;

/**
 * Told where the thumb of a HorzontalSliderView stands: ratio is its offset from the centre, from
 * -1 to 1, and last is true when the drag ends there.
 */
public interface SliderListener {

    void onPositionChanged(float ratio, boolean last);
}
