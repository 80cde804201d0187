/*
 * Static helpers for system UI: a dialog view with optional parts, an intent that opens an app's
 * settings page, and status bar expand, collapse and disable calls. Expand and collapse choose
 * between a direct StatusBarManager call and a reflective lookup, by platform version. The disable
 * and enable calls act only when this process holds the STATUS_BAR permission and do nothing
 * otherwise. joinWithHash is a separate string helper.
 */
package com.miui.home.prefs;

import android.app.StatusBarManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import ming.util.VersionManager;

public class StatusBarHelper
{
	/**
	 * Each part is filled and made visible only when its text is non-empty or imageId is non-zero;
	 * parts left out keep the layout's own visibility. The view is inflated without a parent, so
	 * the caller attaches it, for example as a dialog's content.
	 */
	public static View inflateDialogView(Context context, String title, String content, int imageId, String appendText, String alwaysUseText)
	{
		View view = LayoutInflater.from(context).inflate(2130903189, null);
		TextView titleView;
		
		if (!TextUtils.isEmpty(title))
		{
			titleView = (TextView)view.findViewById(2131689766);
			titleView.setText(title);
			titleView.setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(content))
		{
			TextView contentView = (TextView)view.findViewById(2131690045);
			contentView.setText(content);
			contentView.setVisibility(View.VISIBLE);
		}
		if (imageId != 0)
		{
			ImageView imageView = (ImageView)view.findViewById(2131690046);
			imageView.setImageResource(imageId);
			imageView.setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(appendText))
		{
			TextView appendView = (TextView)view.findViewById(2131690047);
			appendView.setText(appendText);
			appendView.setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(alwaysUseText))
		{
			CheckBox alwaysUseBox = (CheckBox)view.findViewById(2131690048);
			alwaysUseBox.setText(alwaysUseText);
			alwaysUseBox.setVisibility(View.VISIBLE);
		}
		return view;
	}

	public static Intent createAppDetailsIntent(Context context, String packageName)
	{
		Intent intent = new Intent();
		// NEW_TASK lets the intent be started from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		String extraName = "pkg";
		int sdkVersion = VersionManager.getCurrentSdkVersion();
		// From SDK 9 the settings screen is opened by action with a package: URI. Before that,
		// InstalledAppDetails is targeted by class name, with the "pkg" extra on SDK 8 and the
		// longer extra name below 8.
		if (sdkVersion >= 9)
		{
			intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			Uri uri = Uri.fromParts("package", packageName, null);
			intent.setData(uri);
		}
		else
		{
			// older settings apps expect the package under a different extra name
			if (sdkVersion < 8)
				extraName = "com.android.settings.ApplicationPkgName";
			intent.setAction("android.intent.action.VIEW");
			intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
			intent.putExtra(extraName, packageName);
		}
		return intent;
	}

	/**
	 * collapsePanels (collapse before JB MR1) is looked up by name at run time. Any failure is
	 * logged and ignored, so the panel simply stays as it was.
	 */
	public static void collapsePanelsReflective(Object statusBarManager)
	{
		try
		{
			Method method = StatusBarManager.class.getMethod(VersionManager.isLaterThanJellybean() ? "collapsePanels" : "collapse");
			// Class.getMethod finds only public methods and throws rather than returning null when
			// none matches, so a missing name reaches the NoSuchMethodException branch.
			if (method != null)
				method.invoke(statusBarManager, new Object[0]);
			return;
		}
		catch (NoSuchMethodException e)
		{
			Log.e("collapsePanelsReflection", "NoSuchMethodException", e);
			return;
		}
		catch (IllegalArgumentException e)
		{
			Log.e("collapsePanelsReflection", "IllegalArgumentException", e);
			return;
		}
		catch (IllegalAccessException e)
		{
			Log.e("collapsePanelsReflection", "IllegalAccessException", e);
			return;
		}
		catch (InvocationTargetException e)
		{
			Log.e("collapsePanelsReflection", "InvocationTargetException", e);
		}
	}

	public static void collapseStatusBar(StatusBarManager statusBarManager)
	{
		// JB MR1 calls collapsePanels() directly; earlier versions (collapse()) and later ones go
		// through reflection.
		if (VersionManager.isLaterThanJellybean() && !VersionManager.isLaterThanJellybeanMR1()) 
		{
			statusBarManager.collapsePanels();
			return;
		}
		collapsePanelsReflective(statusBarManager);
	}

	public static void disableStatusBarAll(Context context, StatusBarManager statusBarManager)
	{
		if (context.checkPermission("android.permission.STATUS_BAR", Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED)
		{
			// 0 is the empty flag set; the following call then sets one flag.
			statusBarManager.disable(0);
			statusBarManager.disable(1073741824);
		}
	}

	public static void disableStatusBarExpand(Context context, StatusBarManager statusBarManager)
	{
		if (context.checkPermission("android.permission.STATUS_BAR", Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED)
			statusBarManager.disable(0);
	}

	public static void disableStatusBarSearch(Context context, StatusBarManager statusBarManager)
	{
		if (context.checkPermission("android.permission.STATUS_BAR", Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED)
			statusBarManager.disable(65536);
	}

	public static void enableStatusBar(Context context, StatusBarManager statusBarManager)
	{
		if (context.checkPermission("android.permission.STATUS_BAR", Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED)
			statusBarManager.disable(0);
	}

	/**
	 * Mirrors collapsePanelsReflective: the method is expandNotificationsPanel after Jellybean and
	 * expand before it, and each reflection failure is logged under its own tag and ignored.
	 */
	public static void expandPanelsReflective(Object statusBarManager)
	{
		try
		{
			Method method = StatusBarManager.class.getMethod(VersionManager.isLaterThanJellybean() ? "expandNotificationsPanel" : "expand");
			if (method != null)
				method.invoke(statusBarManager, new Object[0]);
			return;
		}
		catch (NoSuchMethodException e)
		{
			Log.e("expandNotificationsPanelReflection", "NoSuchMethodException", e);
			return;
		}
		catch (IllegalArgumentException e)
		{
			Log.e("expandNotificationsPanelReflection", "IllegalArgumentException", e);
			return;
		}
		catch (IllegalAccessException e)
		{
			Log.e("expandNotificationsPanelReflection", "IllegalAccessException", e);
			return;
		}
		catch (InvocationTargetException e)
		{
			Log.e("expandNotificationsPanelReflection", "InvocationTargetException", e);
		}
	}

	public static void expandStatusBar(StatusBarManager statusBarManager)
	{
		// As collapseStatusBar: earlier versions name it expand().
		if (VersionManager.isLaterThanJellybean() && !VersionManager.isLaterThanJellybeanMR1()) 
		{
			statusBarManager.expandNotificationsPanel();
			return;
		}
		expandPanelsReflective(statusBarManager);
	}

	/**
	 * Joins with '#' only when both are non-null: ("a","b") gives "a#b", ("a",null) gives "a",
	 * (null,"b") gives "b", and (null,null) gives an empty string, never null.
	 */
	public static String joinWithHash(String first, String second)
	{
		StringBuffer buffer;
		
		if ((first != null) && (second != null)) 
		{
			((buffer = new StringBuffer(first)).append("#")).append(second);
			first = buffer.toString();
		} 
		else if (first == null)
		{
			if (second == null) 
				return "";	
			else
				return second;
		}
		return first;
	}
}
