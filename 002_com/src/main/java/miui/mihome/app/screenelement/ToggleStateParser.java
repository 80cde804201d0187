/*
 * Reads a case-insensitive state word: "toggle" sets toggle and "on" sets on. "off" or any other
 * word leaves both false, and a null key throws NullPointerException.
 */
package miui.mihome.app.screenelement;

class ToggleStateParser {
    protected boolean on;
    protected boolean toggle;

    public ToggleStateParser(String key) {
        if (key.equalsIgnoreCase("toggle")) {
            this.toggle = true;
        } else if (key.equalsIgnoreCase("on")) {
            this.on = true;
        } else if (key.equalsIgnoreCase("off")) {
            this.on = false;
        }
    }
}
