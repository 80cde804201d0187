package miui.mihome.widget;

/**
 * The screen transformation types that the launcher settings offer for sliding between home
 * screens.
 */
public class ScreenEffects {
    /** Screens slide side by side, as PagedScreenView draws them. */
    public static final String TYPE_CLASSIC = "classic";

    /** The type stored while the user has chosen none. */
    public static String getDefaultTransformationType() {
        return TYPE_CLASSIC;
    }
}
