/*
 * Callback run on each registered listener after LoadSubInfoTask stores reloaded SIM info.
 */
package miui.msim.telephony2;

public interface ChangeListener {
    void onChange();
}
