/*
 * Maps launcher package names to the content provider authority that holds each launcher's
 * settings, and is filled once when the class loads. Most entries are the package name plus
 * ".settings", but several differ, so a lookup must use the stored value rather than build it from
 * the package. The map is public, static and not final, so any code can read or change it.
 */
package miui.mihome.migrate;

import java.util.HashMap;

public class LauncherSettingsMap {
    // launcher package name -> authority of its settings content provider
    public static HashMap<String, String> settingsAuthorityByPackage = new HashMap<>();

    static {
        settingsAuthorityByPackage.put("com.android.launcher", "com.android.launcher.settings");
        settingsAuthorityByPackage.put("com.android.launcher2", "com.android.launcher2.settings");
        settingsAuthorityByPackage.put("com.fede.launcher", "com.fede.launcher.settings");
        settingsAuthorityByPackage.put("com.lge.launcher", "com.lge.launcher.settings");
        settingsAuthorityByPackage.put("com.htc.launcher", "com.htc.launcher.settings");
        settingsAuthorityByPackage.put("org.adw.launcher", "org.adw.launcher.settings");
        settingsAuthorityByPackage.put("org.adwfreak.launcher", "org.adwfreak.launcher.settings");
        settingsAuthorityByPackage.put("org.adw.launcher_dount", "org.adw.launcher_dount.settings");
        settingsAuthorityByPackage.put("com.qq.qqlauncher", "com.qq.qqlauncher.settings");
        settingsAuthorityByPackage.put("com.tencent.launcher", "com.tencent.launcher.settings");
        settingsAuthorityByPackage.put("com.sec.android.app.twlauncher", "com.sec.android.app.twlauncher.settings");
        settingsAuthorityByPackage.put("com.sec.android.app.launcher", "com.sec.android.app.launcher.settings");
        settingsAuthorityByPackage.put("com.yulong.android.launcher", "com.yulong.android.launcher.settings");
        settingsAuthorityByPackage.put("com.yulong.android.launcher3", "com.yulong.android.launcher3.settings");
        settingsAuthorityByPackage.put("net.qihoo.launcher", "net.qihoo.launcher.settings");
        settingsAuthorityByPackage.put("com.qihoo360.launcher", "com.qihoo360.launcher.settings");
        // This authority uses a different base name than its package.
        settingsAuthorityByPackage.put("com.nd.android.pandahome2", "com.nd.android.launcher2.settings");
        // Unlike the others, this value is not a bare authority: extra text comes before a
        // semicolon, so it is not the package name plus ".settings".
        settingsAuthorityByPackage.put("com.huawei.android.launcher", "close.this.uri.for.a.moment;com.huawei.android.launcher.settings");
        settingsAuthorityByPackage.put("com.oppo.launcher", "com.oppo.launcher.settings");
        // The Lenovo and Nubia authorities add a 2 that their package names lack.
        settingsAuthorityByPackage.put("com.lenovo.launcher", "com.lenovo.launcher2.settings");
        settingsAuthorityByPackage.put("cn.nubia.launcher", "cn.nubia.launcher2.settings");
        settingsAuthorityByPackage.put("com.lge.launcher2", "com.lge.launcher2.settings");
        settingsAuthorityByPackage.put("com.ztemt.launcher", "com.ztemt.launcher.settings");
        settingsAuthorityByPackage.put("com.lewa.launcher", "com.lewa.launcher.settings");
        settingsAuthorityByPackage.put("com.bbk.launcher2", "com.bbk.launcher2.settings");
        // This authority uses a different name from its package.
        settingsAuthorityByPackage.put("com.gau.go.launcherex", "com.jiubang.ggheart.data.content.gocontentprovider");
        settingsAuthorityByPackage.put("telecom.mdesk","telecom.mdesk.settings");
        settingsAuthorityByPackage.put("com.miui.home", "com.miui.home.launcher.settings");
        settingsAuthorityByPackage.put("com.hanyi.launcher", "com.hanyi.launcher.android.settings");
        // This key equals HomeMigrator.mihomePackage, and its authority uses a launcher2 name
        // rather than the package name.
        settingsAuthorityByPackage.put("com.miui.mihome2", "com.miui.mihome.launcher2.settings");
    }

}
