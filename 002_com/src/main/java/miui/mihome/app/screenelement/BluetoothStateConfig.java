/*
 * Turns a state word into flags. Matching ignores case, and any unknown word leaves both flags
 * false, the same as off.
 */
package miui.mihome.app.screenelement;

class BluetoothStateConfig {
    protected boolean toggle;
    protected boolean enabled;

    public BluetoothStateConfig(String state) {
        // When toggle is set, enabled stays false and carries no meaning.
        if (state.equalsIgnoreCase("toggle")) {
            toggle = true;
        } else if (state.equalsIgnoreCase("on")) {
            enabled = true;
        } else if (state.equalsIgnoreCase("off")) {
            enabled = false;
        }
    }
}
