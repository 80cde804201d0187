/*
 * Static Android UI helpers that decode resource bitmaps, convert between dip, sp and pixels, read
 * and cache screen metrics, decide whether hardware acceleration and the drawing cache should be
 * on, and release view, window and system-service resources. Density and screen size are read
 * lazily through Utilities.getApplicationContext into static fields where 0 means not read yet,
 * and onConfigurationChanged resets them so the next getter reads them again. The two enable
 * decisions are worked out once per process into tri-state ints, and shouldEnableDrawingCache
 * depends on shouldEnableHardwareAcceleration. The release helpers reach private framework classes
 * and fields through reflection and catch failures, so a missing member makes that step log or do
 * nothing instead of throwing.
 */
package com.xiaomi.common.library.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.ViewRootImpl;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManagerImpl;
import android.widget.AdapterView;
import android.widget.CursorAdapter;

import com.xiaomi.common.library.compat.ViewMissed;
import com.xiaomi.common.library.debug.LOG;
import com.xiaomi.common.library.reflection.ReflectionUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import ming.util.VersionManager;

import com.miui.selterix.R;

public class UiUtils {
	static final String TAG = UiUtils.class.getSimpleName();

	/** KB */
	static final int MIN_PHYSCIAL_MEM_TO_ENABLE_DRAWING_CACHE = 256 * 1024;
	/**
	 * Physical-memory floor in KB (327,680) that shouldEnableDrawingCache uses when the SDK is
	 * Honeycomb or later; the floor just above is used below Honeycomb.
	 */
	static final int MIN_PHYSCIAL_MEM_TO_ENABLE_DRAWING_CACHE_ICS = 320 * 1024;
	/**
	 * Compared against ActivityManager.getMemoryClass(), which is in MB, inside
	 * shouldEnableHardwareAcceleration.
	 */
	static final int MIN_MEMORY_CLASS = 48; // MB
	/**
	 * Per-app heap floor in MB for the drawing cache below Honeycomb, compared with
	 * getMemoryClass().
	 */
	static final int MIN_HEAP_TO_ENABLE_DRAWING_CACHE = 24; // MB
	/**
	 * Heap floor in MB for the drawing cache on Honeycomb and later.
	 */
	static final int MIN_HEAP_TO_ENABLE_DRAWING_CACHE_ICS = 32; // MB
	/**
	 * Lowest SDK_INT at which shouldEnableHardwareAcceleration can return true.
	 */
	static final int MIN_SDK_LEVEL = 11;
	/** Bytes */
	static final int MIN_SYSTEM_FREE_MEM_TO_ENABLE_HARDWRE_ACCELERATION = 32 * 1024 * 1024;
	/** KB */
	static final int MIN_SYSTEM_PHYSICAL_MEM_TO_ENABLE_HARDWRE_ACCELERATION = 320 * 1024;

	/**
	 * Density, density dpi and screen size caches; 0 means not read yet, and
	 * onConfigurationChanged puts them back to 0.
	 */
	private static float sDensity = 0;
	private static int sDensityDpi = 0;
	private static int sScreenWidth = 0;
	private static int sScreenHeight = 0;
	/**
	 * A single Rect that every getStatusBarHeight call overwrites with the window's visible frame.
	 */
	private static Rect sRectStatusBar = new Rect();

	/**
	 * Tri-state caches: -1 not yet computed, 0 false, 1 true; once set they are never recomputed.
	 */
	static int sShouldEnableDrawingCache = -1;
	static int sShouldEnableHardwareAcceleration = -1;

	/**
	 * Decodes at the resource's own pixel size (inScaled off), then tags the bitmap with the
	 * display density so drawing it on a display-density canvas does not rescale it. The id must
	 * name a decodable bitmap, since decodeResource returns null otherwise and setDensity would
	 * then throw.
	 */
	public static Bitmap decodeBitmapWithoutScale(int id) {
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inScaled = false;
		Resources res = Utilities.getApplicationContext().getResources();
		Bitmap b = BitmapFactory.decodeResource(res, id, op);
		b.setDensity(res.getDisplayMetrics().densityDpi);
		return b;
	}

	/**
	 * Unlike decodeBitmapWithoutScale, lets BitmapFactory scale to the density of the given
	 * resources, then tags the result with the application's display density.
	 */
	public static Bitmap decodeBitmap(Resources resources, int resId) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = false;
		opts.inDither = false;
		opts.inScaled = true;
		Bitmap bmp = BitmapFactory.decodeResource(resources, resId, opts);
		bmp.setDensity(Utilities.getApplicationContext().getResources().getDisplayMetrics().densityDpi);
		return bmp;
	}

	/**
	 * Finds the entry in the running-process list whose pid equals this process's pid and returns
	 * its name, or "" when no entry matches.
	 */
	public static String getCurrentProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager mActivityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				return appProcess.processName;
			}
		}
		return "";
	}

	/**
	 * Takes the single most recent task, resolves its base intent to an activity and returns that
	 * activity's process name; "" when there is no task, no match or no activityInfo.
	 */
	public static String getTopTaskProcessName(Activity activity) {
		ActivityManager am = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
		PackageManager pm = activity.getPackageManager();
		List<ActivityManager.RecentTaskInfo> recentTasks = am.getRecentTasks(1, ActivityManager.RECENT_IGNORE_UNAVAILABLE);
		if(recentTasks != null && recentTasks.size() > 0) {
			ActivityManager.RecentTaskInfo task = recentTasks.get(0);
			if(task != null) {
				ResolveInfo resolveInfo = pm.resolveActivity(task.baseIntent, 0);
				if(resolveInfo != null && resolveInfo.activityInfo != null) {
					return resolveInfo.activityInfo.processName;
				}
			}
		}
		return "";
	}

	/**
	 * Sets the hardware-accelerated window flag only when VersionManager reports Jellybean and the
	 * device model is not "X909".
	 */
	public static void enableHA(Activity activity) {
		if(!"X909".equals(Build.MODEL)) {
			if(VersionManager.isJellybean()) {
				activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
						WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
			}
		}
	}

	/**
	 * Calls View's private clearDisplayList by reflection, only after Jellybean; a null view is
	 * ignored.
	 */
	public static void clearDisplayList(final View which) {
		if(which != null) {
			if(VersionManager.isLaterThanJellybean()) {
				ReflectionUtils.callPrivateMethod(View.class, which, "clearDisplayList");
			}
		}
	}

	/**
	 * Depth-first over the view tree: each view first has its display list cleared and hardware
	 * resources and drawing cache destroyed, then its children are visited. Below the version gate
	 * nothing happens, including for children.
	 */
	public static void releaseViewAndDescendantsResourceBitmap(View view) {
		if(view != null) {
			if(VersionManager.isLaterThanJellybean()) {
				ReflectionUtils.callPrivateMethod(View.class, view, "clearDisplayList");
				ReflectionUtils.callPrivateMethod(View.class, view, "destroyHardwareResources");
				view.destroyDrawingCache();
				if (view instanceof ViewGroup) {
					ViewGroup viewGroup = (ViewGroup) view;
					int count = viewGroup.getChildCount();
					for (int i = 0; i < count; i++) {
						releaseViewAndDescendantsResourceBitmap(viewGroup.getChildAt(i));
					}
				}
			}
		}
	}

	/**
	 * Releases hardware-rendering memory only from ICS on, and only when the top task's process
	 * name differs from this process's name, i.e. when another process is in front.
	 */
	public static void releaseHAMemory(ViewManager wm, Activity activity) {
		if(!VersionManager.isBeforeThanICS()) {
			String topProcessName = getTopTaskProcessName(activity);
			String currentProcessName = getCurrentProcessName(activity);
			if(!topProcessName.equals(currentProcessName)) {
				Log.i(TAG, "releaseHAMemory on android " + Build.VERSION.SDK_INT + " in process : " + getTopTaskProcessName(activity));
				releaseHAMemory(wm);
			}
		}
	}

	/**
	 * Skips model "X909" and pre-ICS, then delegates to destroyHardwareResources.
	 */
	private static void releaseHAMemory(ViewManager wm) {
		if(!VersionManager.isBeforeThanICS()) {
			if("X909".equals(Build.MODEL)) {
				return;
			}
			destroyHardwareResources(wm);
		}
	}

	/**
	 * Finds the window manager singleton, reads its parallel mViews and mRoots collections,
	 * destroys the hardware layers of every root and then terminates their hardware resources, and
	 * finally asks HardwareRenderer.trimMemory for a complete trim. Each missing piece is logged
	 * and the remaining steps are skipped.
	 */
	private static void destroyHardwareResources(ViewManager viewManager) {
		try {
			// The passed manager is used directly only when it is a WindowManagerImpl; otherwise a
			// singleton is looked up below.
			Object o = null;
			if(viewManager != null) {
				if(viewManager instanceof WindowManagerImpl) {
					o = viewManager;
				}
			}
			Class<?> clsWMG = ReflectionUtils.loadClassNoThrow(UiUtils.class.getClassLoader(),
					"android.view.WindowManagerImpl");
			Method methodGetInstance = null;
			// On Jellybean without an impl, WindowManagerImpl.getDefault is used; after Jellybean
			// MR1 the class switches to WindowManagerGlobal and getInstance, so clsWMG and o
			// always refer to the same class.
			if(VersionManager.isJellybean() && (o == null)) {
				methodGetInstance = ReflectionUtils.findMethodNoThrow(clsWMG, "getDefault");
			} else if(VersionManager.isLaterThanJellybeanMR1()) {
				clsWMG = ReflectionUtils.loadClassNoThrow(UiUtils.class.getClassLoader(),
						"android.view.WindowManagerGlobal");
				methodGetInstance = ReflectionUtils.findMethodNoThrow(clsWMG, "getInstance");
			}
			if(methodGetInstance != null) {
				// When a getter was found, its result replaces any impl stored above.
				o = methodGetInstance.invoke(null, (Object[])null);
			} else {
				Log.e(TAG, "destroyHardwareResources methodGetInstance is null");
			}

			if(o != null && clsWMG != null) {
				Field fieldInstance = clsWMG.getDeclaredField("mViews");
				if(fieldInstance == null) {
					Log.e(TAG, "destroyHardwareResources: mViews is null");
				} else {
					fieldInstance.setAccessible(true);
					View[] mViews = null;
					// From KitKat the fields are ArrayLists, earlier plain arrays; both are copied
					// into arrays so the loops below can index them.
					if(VersionManager.isKitkatOrLater()) {
						ArrayList<View> views = (ArrayList<View>) fieldInstance.get(o);
						mViews = new View[views.size()];
						views.toArray(mViews);
					} else {
						mViews = (View[]) fieldInstance.get(o);
					}

					fieldInstance = clsWMG.getDeclaredField("mRoots");
					if(fieldInstance == null) {
						Log.e(TAG, "destroyHardwareResources: mRoots is null");
					} else {
						fieldInstance.setAccessible(true);
						ViewRootImpl[] mRoots = null;
						if(VersionManager.isKitkatOrLater()) {
							ArrayList<ViewRootImpl> roots = (ArrayList<ViewRootImpl>) fieldInstance.get(o);
							mRoots = new ViewRootImpl[roots.size()];
							roots.toArray(mRoots);
						} else {
							mRoots = (ViewRootImpl[]) fieldInstance.get(o);
						}

						Class<?> clsVRI = ReflectionUtils.loadClassNoThrow(UiUtils.class.getClassLoader(),
								"android.view.ViewRootImpl");
						Method destroyHardwareLayers = ReflectionUtils.findMethodNoThrow(clsVRI,
								"destroyHardwareLayers");
						Method terminateHardwareResources = ReflectionUtils.findMethodNoThrow(clsVRI,
								"terminateHardwareResources");

						// mRoots is indexed up to mViews.length, so the two collections must stay
						// the same length, as the framework keeps them in step.
						if(mViews != null && destroyHardwareLayers != null && terminateHardwareResources != null) {
							int count = mViews.length;
							synchronized(mViews) {
								int i = 0;
								// All layers are destroyed in one pass before any root's resources
								// are terminated in a second pass.
								for (i = 0; i < count; i++) {
									destroyHardwareLayers.invoke(mRoots[i], (Object[]) null);
								}
								for (i = 0; i < count; i++) {
									terminateHardwareResources.invoke(mRoots[i], (Object[]) null);
								}
							}

							Class<?> clsHR = ReflectionUtils.loadClassNoThrow(UiUtils.class.getClassLoader(),
									"android.view.HardwareRenderer");
							Method trimMemory = ReflectionUtils.findMethodNoThrow(clsHR, "trimMemory", int.class);
							if(trimMemory != null) {
								// trimMemory is invoked as a static method, so the class passed as
								// receiver is ignored.
								trimMemory.invoke(clsHR, ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
							} else {
								Log.e(TAG, "destroyHardwareResources: trimMemory is null");
							}
						} else {
							Log.e(TAG, "destroyHardwareLayers or terminateHardwareResources is null");
						}
					}
				}
			} else {
				Log.e(TAG, "destroyHardwareResources: wmGlobal or clsWMG is null");
			}
		} catch (IllegalArgumentException e) {
			Log.e(TAG, "destroyHardwareResources", e);
		} catch (IllegalAccessException e) {
			Log.e(TAG, "destroyHardwareResources", e);
		} catch (InvocationTargetException e) {
			Log.e(TAG, "destroyHardwareResources", e);
		} catch (NoSuchFieldException e) {
			Log.e(TAG, "destroyHardwareResources", e);
		}
	}

	/**
	 * release hardware acceleration memory;
	 */
	public static void releaseHardwareAccelerationMemory() {
		// Does nothing on devices DevicesUtils reports as legacy; elsewhere it must run on the UI
		// thread, which ensureUiThread enforces.
		if (DevicesUtils.legacyDevices()) {
			// ignore for legacy devices
			return;
		}

		ThreadUtils.ensureUiThread();

		Class<?> clsWMG = ReflectionUtils.loadClassNoThrow(UiUtils.class.getClassLoader(),
				"android.view.WindowManagerGlobal");
		if (clsWMG == null) {
			return;
		}

		// Either lookup may return null; a null getInstance makes the invoke below throw, and that
		// is absorbed by the catch, leaving wmGlobal null.
		Method methodGetInstance = ReflectionUtils.findMethodNoThrow(clsWMG, "getInstance");
		Method methodTrimeLocalMemory = ReflectionUtils.findMethodNoThrow(clsWMG, "trimLocalMemory");

		Object wmGlobal = null;
		try {
			wmGlobal = methodGetInstance.invoke(null, (Object[]) null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Without the singleton or trimLocalMemory, this step is only logged and the full trim
		// below is still attempted.
		if (wmGlobal == null || methodTrimeLocalMemory == null) {
			LOG.logI("could not trim local memory");
		} else {
			try {
				methodTrimeLocalMemory.invoke(wmGlobal, (Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// startTrimMemory(TRIM_MEMORY_COMPLETE) and endTrimMemory are called as a pair, in that
		// order; if either lookup fails, neither is called.
		Method methodStartTrimMemory = ReflectionUtils.findMethodNoThrow(clsWMG, "startTrimMemory", int.class);
		Method methodEndTrimMemory = ReflectionUtils.findMethodNoThrow(clsWMG, "endTrimMemory");
		if (wmGlobal == null || methodStartTrimMemory == null || methodEndTrimMemory == null) {
			LOG.logI("could not trim memory");
		} else {
			try {
				methodStartTrimMemory.invoke(wmGlobal, ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
				methodEndTrimMemory.invoke(wmGlobal, (Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Recursively destroys each view's drawing cache and sets its layer type to none through
	 * ViewMissed; must be called on the UI thread.
	 */
	public static void destroyDrawingCache(View view) {
		ThreadUtils.ensureUiThread();
		if(view != null) {
			view.destroyDrawingCache();
			ViewMissed.setLayerType(view, View.LAYER_TYPE_NONE, null);
			if(view instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup) view;
				int count = vg.getChildCount();
				for(int i = 0; i < count; i++) {
					View v = vg.getChildAt(i);
					if(v != null)
						destroyDrawingCache(v);
				}
			}
		}
	}

	/**
	 * Empties the private mDrawableCache of the given Resources by reflection; a missing field or
	 * a different field type ends in the catch and is logged at info level.
	 */
	public static void destroyDrawableCache(Resources res) {
		try {
			Field fieldInstance = ClassLoader.getSystemClassLoader().loadClass("android.content.res.Resources")
					.getDeclaredField("mDrawableCache");
			fieldInstance.setAccessible(true);
			LongSparseArray<WeakReference<Drawable.ConstantState>> cache = (LongSparseArray<WeakReference<Drawable.ConstantState>>)fieldInstance.get(res);
			cache.clear();
		} catch (Exception e) {
			Log.i(TAG, "destroyDrawableCache", e);
		}
	}

	/**
	 * For each cached constant state still alive, builds a drawable from it and, if that drawable
	 * is a BitmapDrawable, recycles its bitmap, which the drawable shares with the cached state.
	 * The slot is then nulled and the whole array cleared, all while holding the cache's lock.
	 */
	private static void clearDrawableCache(LongSparseArray<WeakReference<Drawable.ConstantState>> cache) {
		synchronized (cache) {
			final int N = cache.size();
			for (int i = 0; i < N; i++) {
				WeakReference<Drawable.ConstantState> ref = cache.valueAt(i);
				if (ref != null) {
					Drawable.ConstantState cs = ref.get();
					if (cs != null) {
						Drawable d = cs.newDrawable();
						if (d instanceof BitmapDrawable) {
							Bitmap bm = ((BitmapDrawable)d).getBitmap();
							if (bm != null && !bm.isRecycled()) {
								bm.recycle();
							}
						}
						cache.setValueAt(i, null);
					}
				}
			}
			cache.clear();
		}
	}

	/**
	 * Nulls the adapter's private mContext field by reflection; any failure is logged at info
	 * level.
	 */
	public static void destroyCA(CursorAdapter adapter) {
		try {
			Field fieldContext = ClassLoader.getSystemClassLoader().loadClass("android.widget.CursorAdapter")
					.getDeclaredField("mContext");
			fieldContext.setAccessible(true);
			fieldContext.set(adapter, null);
		} catch (Exception e) {
			Log.i(TAG, "destroyCA", e);
		}
	}

	/**
	 * Fetches the activity's AudioManager and nulls its private mContext by reflection; failures
	 * are logged.
	 */
	public static void destroyAM(Activity activity) {
		try {
			Field fieldContext = ClassLoader.getSystemClassLoader().loadClass("android.media.AudioManager")
					.getDeclaredField("mContext");
			fieldContext.setAccessible(true);
			AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
			fieldContext.set(am, null);
		} catch (Exception e) {
			Log.i(TAG, "destroyAM", e);
		}
	}

	/**
	 * Reads TelephonyManager's static mInstance and nulls the sContext field through it; any
	 * reflection failure is logged.
	 */
	public static void destroyTM() {
		try {
			Class<?> clsIMM = ClassLoader.getSystemClassLoader().loadClass("android.telephony.TelephonyManager");
			Field fieldInstance = clsIMM.getDeclaredField("mInstance");
			fieldInstance.setAccessible(true);
			Object instance = fieldInstance.get(null);
			Field fieldView = clsIMM.getDeclaredField("sContext");
			fieldView.setAccessible(true);
			fieldView.set(instance, null);
		} catch(Exception e) {
			Log.i(TAG, "destroyTM", e);
		}
	}

	/**
	 * Reads the InputMethodManager singleton from its static mInstance and nulls its root, served
	 * and next-served view fields, so it no longer refers to those views; failures are logged.
	 */
	public static void destroyIMM() {
		try {
			Class<?> clsIMM = ClassLoader.getSystemClassLoader().loadClass("android.view.inputmethod.InputMethodManager");
			Field fieldInstance = clsIMM.getDeclaredField("mInstance");
			fieldInstance.setAccessible(true);
			Object instance = fieldInstance.get(null);

			Field fieldView = clsIMM.getDeclaredField("mCurRootView");
			fieldView.setAccessible(true);
			fieldView.set(instance, null);

			fieldView = clsIMM.getDeclaredField("mServedView");
			fieldView.setAccessible(true);
			fieldView.set(instance, null);

			fieldView = clsIMM.getDeclaredField("mNextServedView");
			fieldView.setAccessible(true);
			fieldView.set(instance, null);
		} catch(Exception e) {
			Log.i(TAG, "destroyIMM", e);
		}
	}

	/**
	 * Tears a view tree down in two phases. First its private mContext and mParent are nulled by
	 * reflection, with failures silently ignored; then visibility, cache, layer, background and
	 * listeners are cleared and children are handled, with any exception swallowed.
	 */
	public static void destroyView(View view) {
		if(view != null) {
			try {
				Class<?> clsView = ClassLoader.getSystemClassLoader().loadClass("android.view.View");
				Field fieldContext = clsView.getDeclaredField("mContext");
				fieldContext.setAccessible(true);
				fieldContext.set(view, null);

				Field fieldParent = clsView.getDeclaredField("mParent");
				fieldParent.setAccessible(true);
				fieldParent.set(view, null);
			} catch (ClassNotFoundException e) {
			} catch (SecurityException e) {
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			} catch (NoSuchFieldException e) {
			} catch (NullPointerException e) {
			}

			try {
				view.setVisibility(View.GONE);
				view.destroyDrawingCache();
				ViewMissed.setLayerType(view, View.LAYER_TYPE_NONE, null);
				if (view.getBackground() != null) {
					view.setBackgroundDrawable(null);
				}

				view.setAnimation(null);
				view.setOnFocusChangeListener(null);
				view.setOnKeyListener(null);
				view.setOnLongClickListener(null);
				view.setOnTouchListener(null);
				// AdapterView throws if setOnClickListener or removeAllViews is called on it, so
				// adapter views skip both and instead drop their adapter and item listeners.
				if(!(view instanceof AdapterView)) {
					view.setOnClickListener(null);
				}

				// Children are destroyed recursively before being detached with removeAllViews.
				if(view instanceof ViewGroup && !(view instanceof AdapterView)) {
					ViewGroup vg = (ViewGroup) view;
					int count = vg.getChildCount();
					for(int i = 0; i < count; i++) {
						View v = vg.getChildAt(i);
						if(v != null) {
							destroyView(v);
						}
					}
					vg.removeAllViews();
				} else if(view instanceof AdapterView) {
					AdapterView<?> av = (AdapterView<?>)view;
					av.setAdapter(null);
					av.setAnimation(null);
					av.setOnItemClickListener(null);
					av.setOnItemSelectedListener(null);
					av.setOnItemLongClickListener(null);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Adds 0.5 before truncating, so positive results round to nearest: 3 dip at density 1.5 gives
	 * 4.5 + 0.5 = 5.0, so 5 px.
	 */
	public static int dipToPx(int dip) {
		return (int) (dip * getDensity() + 0.5f);
	}

	/**
	 * Unrounded variant of dipToPx: 3 dip at density 1.5 gives 4.5.
	 */
	public static float dipToPxFloat(int dip) {
		return dip * getDensity();
	}

	/**
	 * The call is made only when SDK_INT is above GINGERBREAD_MR1, i.e. API 11 or later.
	 */
	public static void disableHardwareAcceleration() {
		// The static disable(true) is invoked reflectively
		// and every failure is ignored.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
			try {
				Class<?> cls = ClassLoader.getSystemClassLoader().loadClass("android.view.HardwareRenderer");
				if (cls != null) {
					Method emdMethod = cls.getDeclaredMethod("disable", new Class[] {boolean.class});
					emdMethod.setAccessible(true);
					emdMethod.invoke(null, new Object[] {true});
				}
			} catch (SecurityException nfe) {} 
			  catch (ClassNotFoundException nfe) {} 
			  catch (NoSuchMethodException nfe) {} 
			  catch (IllegalArgumentException e) {} 
			  catch (IllegalAccessException e) {} 
			  catch (InvocationTargetException e) {}
		}
	}

	/**
	 * Read once from the default display's metrics and then served from sDensity until
	 * onConfigurationChanged resets it; every dip, sp and px conversion goes through this.
	 */
	public static float getDensity() {
		if (sDensity == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			((WindowManager)Utilities.getApplicationContext().getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getMetrics(dm);
			sDensity = dm.density;
		}
		return sDensity;
	}

	/**
	 * Same lazy pattern as getDensity, caching densityDpi.
	 */
	public static int getDensityDpi() {
		if (sDensityDpi == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			((WindowManager)Utilities.getApplicationContext().getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getMetrics(dm);
			sDensityDpi = dm.densityDpi;
		}
		return sDensityDpi;
	}

	/**
	 * Get screen width in pixel.
	 * @return screen width in pixel.
	 */
	public static int getScreenWidthPixels() {
		// The width is kept as first read, so after a rotation it stays stale until
		// onConfigurationChanged clears it.
		if (sScreenWidth == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			((WindowManager)Utilities.getApplicationContext().getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getMetrics(dm);
			sScreenWidth = dm.widthPixels;
		}
		return sScreenWidth;
	}

	/**
	 * Get screen height in pixels.
	 * @return screen height in pixels.
	 */
	public static int getScreenHeightPixels() {
		// Same caching as the width, so it is stale after rotation until onConfigurationChanged.
		if (sScreenHeight == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			((WindowManager)Utilities.getApplicationContext().getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getMetrics(dm);
			sScreenHeight = dm.heightPixels;
		}
		return sScreenHeight;
	}

	/**
	 * Rounds like dipToPx: 5 px at density 1.5 gives 3.33 + 0.5 = 3.83, so 3 dip.
	 */
	public static int pxToDip(int px) {
		return (int) (px / getDensity() + 0.5f);
	}

	/**
	 * Redraws the bitmap with dithering and antialiasing into a new width×height bitmap of the
	 * given config, keeping its density, then recycles the input. Example: a 100×50 input scaled
	 * to 200×100 returns a new bitmap, and the input is no longer usable. If sizes already match,
	 * either dimension is ≤ 0, or config is null, the input is returned unchanged.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height, Bitmap.Config config) {
		if(bitmap != null
				&& (bitmap.getWidth() != width
						|| bitmap.getHeight() != height)
				&& bitmap != null
				&& width > 0
				&& height > 0
				&& config != null) {
			Bitmap newBitmap = Bitmap.createBitmap(width, height, config);
			newBitmap.setDensity(bitmap.getDensity());
			Canvas canvas = new Canvas(newBitmap);
			Paint paint = new Paint();
			paint.setDither(true);
			paint.setAntiAlias(true);
			canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
					new Rect(0, 0, width, height), paint);
			bitmap.recycle();
			bitmap = newBitmap;
		}
		return bitmap;
	}

	/**
	 * Sets draw and cache flags together from one switch; ViewGroups also get
	 * always-drawn-with-cache. Children are not visited.
	 */
	public static void setDrawingParameters(View v, boolean enabled) {
		if(v != null) {
			v.setWillNotDraw(!enabled);
			v.setDrawingCacheEnabled(enabled);
			v.setWillNotCacheDrawing(!enabled);
			if(v instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup)v;
				vg.setAlwaysDrawnWithCacheEnabled(enabled);
			}
		}
	}

	/**
	 * With hardware acceleration on, the drawing cache is always off. Otherwise it needs physical
	 * memory above the floor and memory class at or above the heap floor for the SDK band.
	 * Example: below Honeycomb, 300,000 KB physical and memory class 24 MB give 1.
	 */
	public static boolean shouldEnableDrawingCache() {
		if(sShouldEnableDrawingCache < 0) {
			if(shouldEnableHardwareAcceleration()) {
				sShouldEnableDrawingCache = 0;
			} else {
				ActivityManager am = null;
				if(am == null)
					am = (ActivityManager)Utilities.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
				int memClass = am.getMemoryClass();
				if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
					boolean bEnoughMemory = DevicesUtils.getPhysicalMemoryKBs() > MIN_PHYSCIAL_MEM_TO_ENABLE_DRAWING_CACHE
							&& memClass >= MIN_HEAP_TO_ENABLE_DRAWING_CACHE;
					sShouldEnableDrawingCache = bEnoughMemory ? 1 : 0;
				} else {
					boolean bEnoughMemory = DevicesUtils.getPhysicalMemoryKBs() > MIN_PHYSCIAL_MEM_TO_ENABLE_DRAWING_CACHE_ICS
							&& memClass >= MIN_HEAP_TO_ENABLE_DRAWING_CACHE_ICS;
					sShouldEnableDrawingCache = bEnoughMemory ? 1 : 0;
				}
			}
		}
		return sShouldEnableDrawingCache > 0;
	}

	public static boolean shouldEnableHardwareAcceleration() {
		if(sShouldEnableHardwareAcceleration < 0) {
			ActivityManager am = null;
			if(am == null)
				am = (ActivityManager)Utilities.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
			// Starts from false so any failed check below leaves it at 0. True needs SDK ≥ 11,
			// physical memory above 327,680 KB, memory class ≥ 48 MB and more than 32 MB of
			// available system memory at the moment of the first call.
			sShouldEnableHardwareAcceleration = 0;
			if(android.os.Build.VERSION.SDK_INT >= MIN_SDK_LEVEL) {
				if(DevicesUtils.getPhysicalMemoryKBs() > MIN_SYSTEM_PHYSICAL_MEM_TO_ENABLE_HARDWRE_ACCELERATION) {
					ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
					int memoryClass = am.getMemoryClass();
					if(memoryClass >= MIN_MEMORY_CLASS) {
						am.getMemoryInfo(memInfo);
						if(memInfo.availMem > MIN_SYSTEM_FREE_MEM_TO_ENABLE_HARDWRE_ACCELERATION) {
							sShouldEnableHardwareAcceleration = 1;
						}
					}
				}
			}
		}
		return sShouldEnableHardwareAcceleration > 0;
	}

	/**
	 * Uses display density, not the font-scaled density, so the user's font-size setting does not
	 * affect the result: 12 sp at density 2 gives 24 px.
	 */
	public static int spToPx(float sp) {
		return (int)(getDensity() * sp + 0.5f);
	}

	/**
	 * Uses the top of the window's visible display frame as the status bar height; returns 0 for a
	 * null activity or a top that is not positive.
	 */
	public static int getStatusBarHeight(Activity act) {
		if(act != null) {
			Window window = act.getWindow();
			View decorView = window.getDecorView();
			decorView.getWindowVisibleDisplayFrame(sRectStatusBar);
			return sRectStatusBar.top > 0 ? sRectStatusBar.top : 0;
		}
		return 0;
	}

	/**
	 * Clears only the metric caches, so the next getter reads new values; the acceleration and
	 * drawing-cache decisions are kept.
	 */
	public static void onConfigurationChanged(Configuration newConfig) {
		sDensity = 0;
		sDensityDpi = 0;
		sScreenWidth = 0;
		sScreenHeight = 0;
	}

	/**
	 * getIdentifier returns 0 when the platform has no navigation_bar_height dimension, which is
	 * what the check below relies on.
	 */
	public static int getNagivationBarHeight(Context context) {
		Resources resources = context.getResources();
		int resourceId = resources.getIdentifier("navigation_bar_height",
				"dimen", "android");
		// falls back to the app's own dimension resource when the system one is missing
		return resourceId > 0 ? resources.getDimensionPixelSize(resourceId)
				: resources.getDimensionPixelSize(R.dimen.default_navigation_bar_height);
	}
}
