package normerio.miui.content.pm;

public class ExtraApplicationInfo {
    /**
     *  ApplicationInfo flag: access control hide
     */
    public static final int FLAG_ACCESS_CONTROL_HIDE = 0x2000000;

    /**
     *  ApplicationInfo flag: access control password
     */
    public static final int FLAG_ACCESS_CONTROL_PASSWORD = 0x4000000;

    /**
     *  ApplicationInfo flag: compatibility mode
     */
    public static final int FLAG_COMPATIBILITY_MODE = 0x8000000;
}
