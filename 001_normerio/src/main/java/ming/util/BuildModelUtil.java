/*
 * Answers yes-or-no questions about the running device, mostly by comparing Build.MODEL, Build.ID,
 * Build.DISPLAY, Build.MANUFACTURER, Build.DEVICE and Build.VERSION against fixed strings, so
 * callers can switch behaviour per handset or firmware. A few checks look further:
 * getSystemProperty spawns a getprop process and returns its first output line, which several
 * firmware checks then test for substrings; isMIUI probes for an installed package; isLargeScreen
 * and isNotXhdpiModel read the system DisplayMetrics; isHasNavigation asks KeyCharacterMap about a
 * hardware home key. Many checks compose others, for example isTransNavigationBar relies on
 * isNeedSoftMenuKey, which relies on isHasNavigation. The only mutable state is sUnsupportMmsList,
 * filled once in a static initializer.
 */
package ming.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

import normerio.miui.msim.MsimUtils;

/**
 * Every member is static and the class keeps no per-instance state, so it is used without creating
 * an instance.
 */
public class BuildModelUtil {
    private static final String TAG = "BuildModelUtil";
    
    /**
     * Case-insensitive exact match on the model, so a model reported in other letter case still
     * matches, unlike the case-sensitive equals checks used by most methods here.
     */
    public static boolean isMX() {
        return "MEIZU MX".equalsIgnoreCase(Build.MODEL);
    }

    public static boolean isM9() {
    	return "M9".equalsIgnoreCase(Build.MODEL);
    }    
    
    public static boolean isSamsungGalaxyNote() {
        // Both the model and the exact release string must match; the same model on release
        // "2.3.6" returns false.
        return Build.MODEL.equals("GT-N7000") && Build.VERSION.RELEASE.equals("2.3.5");
    }
    
    public static boolean isSamsungGalaxyS3() {
        return Build.MODEL.equals("GT-I9300") && Build.VERSION.RELEASE.equals("4.0.4");
    }    
    
    public static boolean isSamsungGalaxyS4() {
    	return Build.MODEL.equals("GT-I9500") && Build.VERSION.RELEASE.equals("4.2.2");
    }
    
    public static boolean isDefy() {
        return "MB525".equalsIgnoreCase(Build.MODEL);
    }

    public static boolean isSamsungGalaxyAnd2_3() {
        // Matches any model with this prefix on SDK level GINGERBREAD_MR1 (API 10) or lower;
        // "GT-I9300" on API 10 gives true, on API 15 false.
        return Build.MODEL.startsWith("GT-") && Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1;
    }

    public static boolean isSamsungGalaxyS1And2_3_5() {
        return Build.MODEL.equals("GT-I9000") && Build.VERSION.RELEASE.equals("2.3.5");
    }

    public static boolean isHTCSensationZ710eAnd2_3_4(){
        return Build.MODEL.equals("HTC Sensation Z710e") && Build.VERSION.RELEASE.equals("2.3.4");
    }

    public static boolean isMIUIAnd2_3() {
        // True only when Build.ID equals one of the two values exactly; an ID that merely contains
        // either one does not match.
        return Build.ID.equals("MIUI") || Build.ID.equals("GINGERBREAD");
    }
    
    public static boolean isHuawei() {
        // isHuaweiEmotionUI is evaluated second, so a getprop process is started for every model
        // lacking the first substring, even one that a later model code in this chain would match.
        return Build.MODEL.contains("HUAWEI") 
                || isHuaweiEmotionUI() 
                || Build.MODEL.contains("U8860") 
                || Build.MODEL.contains("U8818")
                || Build.MODEL.contains("U9200") 
                || Build.MODEL.contains("U9500")
                || Build.MODEL.contains("U8836D")
                || Build.MODEL.contains("T9200") 
                || Build.MODEL.contains("T8830")
                || Build.MODEL.contains("S8830")
                || Build.MODEL.contains("C8812")
                || Build.MODEL.contains("U8812");                
    }

    public static boolean isHuaweiAndAbove2_0() {
        if (isHuawei()) {
            // Checked only after isHuawei succeeds, so the property is not read on other devices
            // from this method.
            String version = getSystemProperty("ro.build.version.emui");
            // True only for a non-empty value without the version-1 marker: a value containing
            // "EmotionUI_2.3" passes, "EmotionUI_1.6" fails.
            return version != null && !version.equals("") && !version.contains("EmotionUI_1.");
        }
        return false;
    }

    public static boolean isHuaweiEmotionUI() {
        String version = getSystemProperty("ro.build.version.emui");
        // getSystemProperty can return null when getprop prints no line, so the null check must
        // come before either substring test; either marker is enough.
        return version != null && (version.contains("EmotionUI") || version.contains("EMUI"));
    }

    public static boolean isHuaweiAndNeedSoftMenuKey() {
		// The first model is matched as a prefix and the second as a substring anywhere in the
		// model.
		return Build.MODEL.startsWith("HUAWEI P6") ||
			Build.MODEL.contains("HUAWEI D2-2010");
    }	
    
	public static boolean isNeedSoftMenuKey() {
        // True when there is no hardware home key on the releases isHasNavigation accepts, or for
        // one of the models listed in isHuaweiAndNeedSoftMenuKey even if it has one.
        return isHasNavigation() || isHuaweiAndNeedSoftMenuKey();
    }
	
    public static boolean isHasNavigation() {
        // KeyCharacterMap.deviceHasKey reports whether any attached keyboard can produce the home
        // key; when none can, on-screen navigation is assumed, but only if
        // VersionManager.isLaterThanHoneycombMR2() also holds.
        return VersionManager.isLaterThanHoneycombMR2() && !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
    }
    
    public static boolean isTransNavigationBar() {
        return VersionManager.isKitkatOrLater() && isNeedSoftMenuKey();
    }
    
    public static boolean isMeiZuFlyme() {
    	// Exact, case-sensitive model list; isMeiZu and isMeiZu1 combine it with the other model
    	// checks.
    	return Build.MODEL.equals("M030")||Build.MODEL.equals("M031")||Build.MODEL.equals("M032");
    }
    
    public static boolean isMeiZuMX2() {
    	return Build.MODEL.equals("M040");
    }
    
    public static boolean isMeiZuMX3() {
    	return Build.MODEL.equals("M351") || Build.MODEL.equals("M353") || Build.MODEL.equals("M356") || Build.MODEL.equals("M355");
    }
    
	public static boolean isRemoveSmartBar() {
		// Tests substrings of Build.DISPLAY, the build display string, rather than the model, so
		// it depends on firmware version, not hardware.
		return Build.DISPLAY.contains("Flyme 2.") || Build.DISPLAY.contains("Flyme OS 3.") || Build.DISPLAY.contains("Flyme OS 2.");
	}
	
    public static boolean isMeiZu() {
    	return isMX() || isMeiZuFlyme() || isMeiZuMX2() || isMeiZuMX3();
    }
    
    public static boolean isFlymeOsAbove3() {
    	// Matches only the "Flyme OS 3." substring, so a 4.x display string returns false here and
    	// is covered by isFlymeOsAbove4 instead.
    	return Build.DISPLAY.contains("Flyme OS 3.");
    }
    
    public static boolean isFlymeOsAbove4() {
    	return Build.DISPLAY.contains("Flyme OS 4.");
    }
    
    public static boolean isMeiZu1() {
    	return isMX() || isMeiZuFlyme();
    }
    
    public static boolean isFlymeOs() {
    	// True for any of the three display substrings or, failing those, any model recognised by
    	// isMeiZu, so a listed model counts even when its display string names none of them.
    	return isFlymeOsAbove3() || isFlymeOsAbove4() || Build.DISPLAY.contains("Flyme 2.") || isMeiZu();
    }    
    
    public static boolean isMotorolaFactory() {
    	// Compares the manufacturer field rather than the model, ignoring letter case.
    	return "motorola".equalsIgnoreCase(Build.MANUFACTURER);
    }
    
    public static boolean isNeedLauncherSettingsIcon() {
    	return isOneX() || isMeiZuMX2() || isHtcButterFly();
    }
	
    public static boolean needIncomingCallSliderMock() {
    	return isMotorolaFactory() && VersionManager.isBeforeThanICS();
    }
    
    public static boolean isOneX() {
    	// Null-checks Build.MODEL before lowercasing, unlike the other checks, and so matches the
    	// substring in any letter case.
    	return Build.MODEL != null ? Build.MODEL.toLowerCase().contains("htc one x") : false;
    }
    
    public static boolean isSony6602() {
    	return "C6602".equalsIgnoreCase(Build.MODEL);
    }
    
    public static boolean isSony6802() {
    	return "C6802".equalsIgnoreCase(Build.MODEL);
    }    
    
    public static boolean isZTEU880E() {
        // Compares Build.DEVICE, the device code, not the marketing model string.
        return "U880E".equals(Build.DEVICE);
    }

    public static boolean isZTEU985And4_0_4() {
        return "ZTE U985".equals(Build.MODEL) && "4.0.4".equals(Build.VERSION.RELEASE);
    }

    public static boolean isHtcButterFly() {
        return "HTC X920e".equals(Build.MODEL);
    }
    
    public static boolean isLenovoA750_2_3_6() {
    	return "Lenovo A750".equals(Build.MODEL) && "2.3.6".equals(Build.VERSION.RELEASE);
    }
    public static boolean isMotoXT883_2_3_6() {
    	return "XT883".equals(Build.MODEL) && "2.3.6".equals(Build.VERSION.RELEASE);
    }
    
    public static boolean isHtcDevice() {
    	return Build.MODEL.contains("HTC");
    }
    
    public static boolean isHtcM8T(){
    	return "HTC M8t".equals(Build.MODEL);
    }


	public static boolean isHuaweiX1() {
		return Build.MODEL.startsWith("MediaPad X1");
	}
	
	public static boolean isHuaweiC8650(){
		return"HUAWEI C8650".equals(Build.MODEL) && "2.3.6".equals(Build.VERSION.RELEASE);
	}
	
    public static boolean isHuaweiU8825D(){
        return "HUAWEI U8825D".equals(Build.MODEL)&&"4.0.4".equals(Build.VERSION.RELEASE);
    }
    
    public static boolean isMotoXT681_2_3_6(){
    	return "Motorola MOT-XT681".equals(Build.MODEL) && "2.3.6".equals( Build.VERSION.RELEASE );
    }
    
    public static boolean isHuaShuo(){
    	return "PadFone".equals(Build.MODEL) || "PadFone 2".equals( Build.MODEL );
    }

    public static boolean isVivoXplay() {
		return "vivo Xplay".equals(Build.MODEL)
				&& "4.2.2".equals(Build.VERSION.RELEASE);
	}
    public static boolean isVivoXplay3S() {
		return "vivo Xplay3S".equals(Build.MODEL);
	}
    public static boolean isVivo(){
    	return Build.MODEL.contains("vivo");
    }
    
    public static boolean isMiOnePlus23(){
    	// ICE_CREAM_SANDWICH is API 14, so only API 13 or lower passes.
    	return Build.MODEL.equals("MI-ONE Plus") && Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH ;
    }
    
    public static boolean isCoolPad23(){
    	// The manufacturer must equal the value exactly, letter case included; HONEYCOMB is API
    	// 11, so only API 10 or lower passes.
    	return Build.MANUFACTURER.equals("YuLong") && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
    }
    
    public static boolean isCoolPad(){
    	return Build.MODEL.contains("Coolpad");
    }
    
    public static boolean isCoolPad5950(){
    	return "Coolpad 5950".equals( Build.MODEL );
    }
    public static boolean isCoolPad9960(){
    	return "YL-Coolpad 9960".equals( Build.MODEL );
    }
    
    public static boolean isNote3() {
    	return Build.MODEL.equals("SM-N9006") || Build.MODEL.equals("NOTE3 N9008");
    }

    public static boolean isLenovoA800(){
    	return "Lenovo A800".equals( Build.MODEL );
    }
    
    public static boolean isLenovoA820t(){
    	return "Lenovo A820t".equals( Build.MODEL );
    }
    
    public static boolean isLenovoA850(){
    	return "Lenovo A850".equals( Build.MODEL );
    }
    
    public static boolean isLenovoK900(){
    	return "Lenovo K900".equals( Build.MODEL );
    }
    
    public static boolean isLenovoK910() {
    	return "Lenovo K910".equals( Build.MODEL );
    }    
    
    public static boolean isHuaweiT8950N(){
    	return "HUAWEI T8950N".equals( Build.MODEL );
    }
    public static boolean isSonyLT18i(){
    	return "LT18i".equals(Build.MODEL);
    }
    public static boolean isHTCDesireHD(){
    	return "Desire HD".equals( Build.MODEL ) && "2.3.3".equals( Build.VERSION.RELEASE );
    }
    public static boolean isLenovePhone(){
    	return Build.MODEL.contains("Lenovo");
    }
    
    public static boolean isNexusFivePhone(){
    	return Build.MODEL.equals("Nexus 5");
    }

    public static boolean isNoSherlockResource(){
    	// The second test adds models that contain the code without the "Lenovo" prefix that
    	// isLenovePhone looks for.
    	return  isLenovePhone() || Build.MODEL.contains("A820t");
    }
    
    public static boolean isChangHongZME(){
    	return "ChangHong-Z-ME".equals( Build.MODEL ) && "2.3.7".equals( Build.VERSION.RELEASE );
    }
    
    public static boolean isHuaWeiHonor3C() {
    	// Prefix match, so every model string beginning with this code passes regardless of its
    	// suffix.
    	return Build.MODEL.startsWith("H30-");
    }
    
    public static boolean isHuaWeiP6() {
    	return Build.MODEL.startsWith("HUAWEI P6");
    }    
    
    public static boolean isSamsungGT5100(){
    	return Build.MODEL.equals("GT-N5100");
    }
    
    public static boolean isHWG750() {
    	return Build.MODEL.equals("HUAWEI G750-T20");
    }
    
    public static boolean isMIUI(Context context) {
    	// Decides by whether the named system package is installed, not by any build field.
    	PackageManager packageManager = context.getPackageManager();
    	String miuiThememanager = "com.android.thememanager";
    	return findPackage(packageManager, miuiThememanager);
    }
    
    private static boolean findPackage(PackageManager packageManager, String name) {
    	try {
    		// getPackageGids throws NameNotFoundException for a package that is not installed;
    		// that exception is swallowed below and mapped to false.
    		int[] gid = packageManager.getPackageGids(name);
    		// An installed package whose group-id result is null or empty also yields false.
    		return gid != null && gid.length > 0;
    	} catch (PackageManager.NameNotFoundException ex) {
    	}
    	return false;
    }
    
    @SuppressWarnings("deprecation")
	public static boolean isLargeScreen() {
    	boolean isLargeScreen = false;
    	// 获取屏幕信息  
        DisplayMetrics dm = new DisplayMetrics();
        // The value read from the system resources replaces the object created on the line above.
        dm = Resources.getSystem().getDisplayMetrics(); 
        int screenWidth = dm.widthPixels;// 屏幕像素宽  
        int screenHeight = dm.heightPixels;  // 屏幕像素高  
        // Dividing the int pixel count by the float xdpi is float division, so fractional inches
        // are kept before squaring.
        double x = Math.pow(screenWidth / dm.xdpi, 2);  
        double y = Math.pow(screenHeight / dm.ydpi, 2); 
        double screenInches = Math.sqrt(x + y);
        // densityDpi must equal DENSITY_XHIGH (320) exactly, so a 5.5-inch screen in the xxhdpi
        // bucket (480) still returns false.
        if (screenInches >= 5.0 && dm.densityDpi == DisplayMetrics.DENSITY_XHIGH)
        	isLargeScreen = true;
        return isLargeScreen;
    }
    
    public static boolean isNotXhdpiModel() {
    	boolean isNotXhdpi = false;
    	// 获取屏幕信息  
        DisplayMetrics dm = new DisplayMetrics();
        dm = Resources.getSystem().getDisplayMetrics();
        // True for every density bucket other than xhdpi, including the ones above it.
        if (dm.densityDpi != DisplayMetrics.DENSITY_XHIGH)
        	isNotXhdpi = true;
        return isNotXhdpi;
    }
    
    public static boolean isZTEPhones() {
		// Uppercasing first makes the match ignore letter case, so "zte" in the model also counts.
		return Build.MODEL.toUpperCase().contains("ZTE");
	}
    
    public static boolean isHtcAboveKitkat() {
        return Build.MODEL.contains("HTC") && VersionManager.isKitkatOrLater();
    }

    /**
     * Exact model strings checked by isDualSimUnSupportMms; private and written only by the static
     * block below.
     */
    private static Set<String> sUnsupportMmsList = new HashSet<String>();

    static {
        sUnsupportMmsList.add("Lenovo A860e");
        sUnsupportMmsList.add("Lenovo K910");
        sUnsupportMmsList.add("GT-N7102");
        sUnsupportMmsList.add("SCH-N719");
        sUnsupportMmsList.add("HUAWEI G750-T01");
    }

    public static boolean isDualSimUnSupportMms(Context context) {
        // On releases where VersionManager.isKitkatOrLater() holds, the method returns false
        // without consulting the list or MsimUtils.
        if (!VersionManager.isKitkatOrLater()) {
            boolean ret = false;
            for (String model : sUnsupportMmsList) {
                // Exact, case-sensitive equality, so a model with any extra suffix does not match
                // an entry.
                if (Build.MODEL.equals(model)) {
                    ret = true;
                }
            }
            // MsimUtils.isCoolpad() is evaluated only when no listed model matched, because of
            // short-circuit evaluation.
            return ret || MsimUtils.isCoolpad();
        }
        return false;
    }
    
    public static boolean isGN9000(){
    	return "GN9000".equals( Build.MODEL );
    }

	public static boolean isN900Series() {
		// Prefix matches, so any model in either naming scheme with this stem passes, whatever its
		// suffix.
		return Build.MODEL.startsWith("GT-N900") || Build.MODEL.startsWith("SM-N900");
	}
	
    public static boolean isGTN7100(){
    	return "GT-N7100".equals(Build.MODEL);
    }
    public static boolean isGTI9500(){
    	return "GT-I9500".equals(Build.MODEL);
    }
    public static boolean isNibiru(){
    	return Build.MODEL.contains("Nibiru");
    }
    
    public static boolean isSMN9002(){
    	return Build.MODEL.equals("SM-N9002");
    }
    
    public static boolean isCoolPad8079(){
    	return Build.MODEL.equals("Coolpad 8079");
    }
    
    public static boolean isHuaweiMT(){
    	return "HUAWEI MT1-T00".equals(Build.MODEL) || "HUAWEI MT2-L01".equals(Build.MODEL);
    }
    
    public static boolean isKTouchSeries(){
    	return Build.MODEL.startsWith("K-Touch");
    }

    public static boolean isKTouchTouch1(){
    	return Build.MODEL.equals("K-Touch Tou ch 1");
    }

    public static boolean isI739(){
    	return "SCH-I739".equals(Build.MODEL);
    }
    
    public static boolean isLGF160L(){
    	return "LG-F160L".equals(Build.MODEL);
    }
    
    public static boolean isNubiaZ7() {
    	return "NX507J".equals(Build.MODEL) || "NX505J".equals(Build.MODEL) || "NX503A".equals(Build.MODEL) || "NX601J".equals(Build.MODEL);
    }
    
    public static boolean isZTEM901C() {
    	return "ZTE M901C".equals(Build.MODEL);
    }
    
    public static boolean isSonyM35C(){
    	return "M35c".equals( Build.MODEL );
    }
    
    public static boolean isSMN9009(){
    	return "SM-N9009".equals( Build.MODEL );
    }
    
    public static boolean isZTEN983(){
    	return "ZTE N983".equals( Build.MODEL );
    }
    
    public static boolean isHWU9508() {
    	return "HUAWEI U9508".equals(Build.MODEL);
    }
    
    public static boolean isSMG900H() {
    	return "SM-G900H".equals(Build.MODEL);
    }
    
    /*
     * get system property.
     */
    public static String getSystemProperty(String propName) {
    // Starts as "", so an IOException from exec or reading leaves an empty result; if the process
    // prints nothing, readLine returns null instead, so callers have to handle both.
    String line = "";
    BufferedReader input = null;
    java.lang.Process p = null;
    try {
        // The property name is appended after a space to form the getprop command line, and only
        // the first output line is kept.
        p = Runtime.getRuntime().exec("getprop " + propName);
        input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
        line = input.readLine();
        input.close();
    } catch (IOException ex) {
        Log.e("BuildModelUtil", "Unable to read sysprop " + propName, ex);
    } finally {
        if (input != null) {
            try {
                input.close();
            } catch (IOException e) {
                Log.e("BuildModelUtil", "Exception while closing InputStream", e);
            }
        }
        // The finally block runs on success and on failure, so the child process is ended either
        // way.
        if (p != null) {
            p.destroy();
        }
    }
    return line;
    }
    
    public static boolean isColorOsSeries2_0() {
    	String romVersion = getSystemProperty("ro.build.version.opporom");
    	// Requires VersionManager.isKitkatOrLater() and a property value containing "V2" anywhere,
    	// such as "V2.1"; a null value fails.
    	return VersionManager.isKitkatOrLater() && (null != romVersion) && romVersion.contains("V2");
    }

}
