package miui.mihome.app.screenelement.elements;

/** The state of a slider's start point or end point; Invalid until the first setState. */
public enum AdvancedSlider$State {
    Normal,
    Pressed,
    Reached,
    Invalid
}
