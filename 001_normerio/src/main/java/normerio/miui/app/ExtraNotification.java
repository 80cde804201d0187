package normerio.miui.app;

/** Notification light timing for the breathing light. */
public final class ExtraNotification {
    private ExtraNotification() {
    }

    /**
     * The off and on times, in ms, of one breathing-light period of the given length: lit for a
     * quarter of it, dark for the rest. A period under 4 ms gives {0, 0} (light off).
     */
    public static int[] getLedPwmOffOn(int totalLength) {
        if (totalLength < 4) {
            return new int[] {0, 0};
        }
        int on = totalLength / 4;
        return new int[] {totalLength - on, on};
    }
}
