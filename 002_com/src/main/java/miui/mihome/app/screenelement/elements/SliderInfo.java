/*
 * Holds one endpoint element of an AdvancedSlider and whether it is currently selected.
 */
package miui.mihome.app.screenelement.elements;

class SliderInfo {
    public SliderEndPoint element;
    public boolean selected;
    final AdvancedSlider slider;

    SliderInfo(final AdvancedSlider slider) {
        this.slider = slider;
    }
}
