/*
 * Removes the saved fragment state under "android:fragments" from an activity's instance-state
 * Bundle, so a recreated activity does not restore its earlier fragments; a null Bundle is left
 * untouched.
 */
package ixtavex.compat.android.app;

import android.os.Bundle;

import ming.annotation.MiuiLiteHook;

@MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_CLASS)
@SuppressWarnings("restriction")
public class MiuiActivityCompat {
	
	static public final String FRAGMENTS_TAG = "android:fragments";
	static public final String WINDOW_HIERARCHY_TAG = "android:viewHierarchyState";
	
	static public void removeFragmentsState(Bundle icicle) {
		if(icicle != null) {
			if(icicle.containsKey(FRAGMENTS_TAG)) {
				icicle.remove(FRAGMENTS_TAG);
			}
		}
	}
}
