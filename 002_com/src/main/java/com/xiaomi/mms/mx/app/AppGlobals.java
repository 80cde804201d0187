/*
 * Holds process-wide application and screen values in static fields that init fills once from the
 * Application, and image code reads them later, for example for default image sizes. Until init
 * runs, the numeric fields stay 0 and getApplication falls back to a context from Utilities.
 */
package com.xiaomi.mms.mx.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Matrix;
import android.util.DisplayMetrics;

import com.xiaomi.common.library.utils.Utilities;

public class AppGlobals {
	
	public static float scale = 0f;
	public static float density = 0f;
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	public static int defaultImgWidth = 0;
	public static int defaultImgHeight = 0;  
	public static Matrix scaleMatrix;
	public static Application application;
	public static DisplayMetrics displayMetrics;
	private static boolean debuggable;
	
	public static Application getApplication() {
		if(application == null) {
			return (Application) Utilities.getApplicationContext();
		}
		return application;
	}
	
	public static void init(Application app) {
		application = app;
		// Debug state comes from the debuggable flag in ApplicationInfo and is computed only once,
		// here.
		debuggable = (0 != (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
		initDisplayMetrics(application.getBaseContext());
	}
	
	private static void initDisplayMetrics(Context context) {
		displayMetrics = context.getResources().getDisplayMetrics();
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		// Scale is relative to 240 dpi, so a 480 dpi screen gives 2.0 and a 160 dpi screen gives
		// about 0.67.
		scale = displayMetrics.densityDpi / 240f;
		density = displayMetrics.density;
		scaleMatrix = new Matrix();
		scaleMatrix.setScale(scale, scale);

		// keep the width as the shorter side
		if (screenWidth > screenHeight)
		{
			int i = screenHeight;
			screenHeight = screenWidth;
			screenWidth = i;
		}
		
		Resources res = getApplication().getResources();
		// Both defaults read the same dimension resource, so the default image is square.
		defaultImgWidth = res.getDimensionPixelSize(2131362405);
		defaultImgHeight = res.getDimensionPixelSize(2131362405);
	}
	
	public static int getDefaultImgWidth() {
		return defaultImgWidth;
	}
	public static int getDefaultImgHeight() {
		return defaultImgHeight;
	}

	public static boolean isDebuggable() {
		return debuggable;
	}

}
