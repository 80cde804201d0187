/*
 * Callback receiving a command name with optional numeric and string parameters.
 */
package miui.mihome.app.screenelement;

public interface CommandListener {
    void onCommand(String command, Double numPara, String strPara);
}
