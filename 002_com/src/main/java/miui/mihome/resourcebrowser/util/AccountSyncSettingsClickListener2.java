package miui.mihome.resourcebrowser.util;

/** The launcher's name for NetworkUtils (Launcher.startWallpaper asks it for the network state). */
public class AccountSyncSettingsClickListener2 extends NetworkUtils {
}
