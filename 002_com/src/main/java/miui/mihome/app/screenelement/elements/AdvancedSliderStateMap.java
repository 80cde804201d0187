/*
 * Maps the ordinal of each slider state to a case number: Normal 1, Pressed 2, Reached 3.
 */
package miui.mihome.app.screenelement.elements;

// Ordinal lookup table for switches over AdvancedSlider$State.
class AdvancedSliderStateMap {
    /**
     * Sized to all states, so a state not listed, such as Invalid, keeps 0 and matches no case.
     */
    static final int[] $SwitchMap$miui$mihome$app$screenelement$elements$AdvancedSlider$State = new int[AdvancedSlider$State.values().length];

    AdvancedSliderStateMap() {
    }

    static {
        // Each entry has its own try, so a constant missing at run time only leaves its own slot
        // at 0.
        try {
            $SwitchMap$miui$mihome$app$screenelement$elements$AdvancedSlider$State[AdvancedSlider$State.Normal.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$miui$mihome$app$screenelement$elements$AdvancedSlider$State[AdvancedSlider$State.Pressed.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$miui$mihome$app$screenelement$elements$AdvancedSlider$State[AdvancedSlider$State.Reached.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
