/*
 * Holds a Path value and a pressed flag belonging to one AdvancedSlider.
 */
package miui.mihome.app.screenelement.elements;

class SliderState {
    public Path value;
    public boolean pressed;
    final AdvancedSlider slider;

    SliderState(AdvancedSlider advancedSlider) {
        slider = advancedSlider;
    }
}
