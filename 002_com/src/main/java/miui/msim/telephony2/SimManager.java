/*
 * SIM slot and subscription queries with change listeners, implemented by MiuiSimManager and
 * StandardSimManager.
 */
package miui.msim.telephony2;

public interface SimManager {
    void addListener(ChangeListener changeListener);

    int getDefaultSubId();

    int getSimCount();

    int getSlotForSubId(int subId);

    int getSubIdForSlot(int slotId);

    boolean hasAllSims();

    /**
     * StandardSimManager overrides this to require a ready SIM rather than a counted one.
     */
    default boolean isSimAvailable() {
        return getSimCount() > 0;
    }
}
