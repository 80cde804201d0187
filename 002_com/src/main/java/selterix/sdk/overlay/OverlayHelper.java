/*
 * Gives access to the current application's ThemeResources and rewrites values inside a
 * TypedArray's backing data with themed integers looked up by an id stored in each entry.
 */
package selterix.sdk.overlay;

import android.app.ActivityThread;
import android.app.Application;
import android.content.res.TypedArray;
import android.util.Log;

import com.miui.mihome.ThemeResources;

import java.lang.reflect.Field;

public class OverlayHelper{
	
	/**
	 * Returns null when ActivityThread has no current application. Otherwise it casts the
	 * application's Resources, which must be a ThemeResources.
	 */
	public static ThemeResources getThemeResources(){
		  Application app = ActivityThread.currentApplication();
		  if(app != null){
			  return (ThemeResources) app.getResources();
		  }
		  return null;
	}
	
	/**
	 * Reads the private mData array by reflection and edits it in place. Example: at offset 6 it
	 * reads data[6] and data[9]; if data[9] is positive and data[6] is 5 or within 16 to 31, a
	 * non-null getIntegerValue(data[9]) replaces data[7]. Reflection failures are logged under tag
	 * MethodProxy and the array comes back unchanged.
	 */
	public static TypedArray loadOverlayTypedArray(TypedArray arr){
		try {
			Field idField = prinodor.miui.reflect.ReflectUtils.getDeclaredField(TypedArray.class, "mData");
			Object idValue = idField.get(arr);
			if(idValue != null && idValue instanceof int[]){
				int[] data = (int[]) idValue;
				int attr = 0;
				int size = 0;
				// each entry spans six ints; a themed value replaces the entry's data slot
				for(int offset = 0;offset < data.length;offset += 6){
					attr = data[offset + 0];
					size = data[offset + 3];
					if(size > 0 && (attr >= 16 && attr <= 31 || attr == 5)){
						ThemeResources res = OverlayHelper.getThemeResources();
						if(res != null){
							Integer overlay = res.getIntegerValue(size);
							if(overlay != null){
								data[offset + 1] = overlay;
							}
						}
					}
				}
			}
		} catch (NoSuchFieldException e) {
			Log.e("MethodProxy", "===loadOverlayTypedArray===", e);
		} catch (IllegalArgumentException e) {
			Log.e("MethodProxy", "===loadOverlayTypedArray===", e);
		} catch (IllegalAccessException e) {
			Log.e("MethodProxy", "===loadOverlayTypedArray===", e);
		}
		return arr;
	}
	
}
