package com.miui.home.prefs;

import android.app.StatusBarManager;
import android.content.Context;
import android.content.Intent;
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
	 * Each non-empty string or non-zero image id fills and shows its view. Null or empty input
	 * leaves that view as the layout defines it.
	 */
	public static View inflateDialogView(Context paramContext, String paramString1, String paramString2, int paramInt, String paramString3, String paramString4)
	{
		View localView = LayoutInflater.from(paramContext).inflate(2130903189, null);
		TextView localTextView1;
		
		if (!TextUtils.isEmpty(paramString1))
		{
			localTextView1 = (TextView)localView.findViewById(2131689766);
			localTextView1.setText(paramString1);
			localTextView1.setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(paramString2))
		{
			TextView localTextView2 = (TextView)localView.findViewById(2131690045);
			localTextView2.setText(paramString2);
			localTextView2.setVisibility(View.VISIBLE);
		}
		if (paramInt != 0)
		{
			ImageView localImageView = (ImageView)localView.findViewById(2131690046);
			localImageView.setImageResource(paramInt);
			localImageView.setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(paramString3))
		{
			TextView localTextView3 = (TextView)localView.findViewById(2131690047);
			localTextView3.setText(paramString3);
			localTextView3.setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(paramString4))
		{
			CheckBox localCheckBox = (CheckBox)localView.findViewById(2131690048);
			localCheckBox.setText(paramString4);
			localCheckBox.setVisibility(View.VISIBLE);
		}
		return localView;
	}

	/**
	 * SDK 9 and later use the settings action with a package: URI. Older versions target the
	 * component directly and put the package in an extra, "pkg" on SDK 8.
	 */
	public static Intent createAppDetailsIntent(Context paramContext, String paramString)
	{
		Intent localIntent = new Intent();
		localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		String str = "pkg";
		int sdkVersion = VersionManager.getCurrentSdkVersion();
		if (sdkVersion >= 9)
		{
			localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			Uri localUri = Uri.fromParts("package", paramString, null);
			localIntent.setData(localUri);
		}
		else
		{
			// older settings apps expect the package under a different extra name
			if (sdkVersion < 8)
				str = "com.android.settings.ApplicationPkgName";
			localIntent.setAction("android.intent.action.VIEW");
			localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
			localIntent.putExtra(str, paramString);
		}
		return localIntent;
	}

	/**
	 * collapsePanels is looked up by name at run time. Any failure is logged and ignored, so the
	 * panel simply stays as it was.
	 */
	public static void collapsePanelsReflective(Object paramObject)
	{
		try
		{
			Method localMethod = StatusBarManager.class.getMethod("collapsePanels");
			if (localMethod != null)
				localMethod.invoke(paramObject, new Object[0]);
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

	public static void collapseStatusBar(StatusBarManager paramStatusBarManager)
	{
		// Versions up to JB MR1 call collapse() directly; later ones go through reflection.
		if (!VersionManager.isLaterThanJellybeanMR1()) 
		{
			paramStatusBarManager.collapsePanels();
			return;
		}
		collapsePanelsReflective(paramStatusBarManager);
	}

	public static void disableStatusBarAll(Context paramContext, StatusBarManager paramStatusBarManager)
	{
		// Acts only when this process holds STATUS_BAR permission; otherwise it silently does
		// nothing. Each disable call passes the full flag set, so the second call replaces the
		// first.
		if (paramContext.checkPermission("android.permission.STATUS_BAR", Process.myPid(), Process.myUid()) == 0)
		{
			paramStatusBarManager.disable(0);
			paramStatusBarManager.disable(1073741824);
		}
	}

	public static void disableStatusBarExpand(Context paramContext, StatusBarManager paramStatusBarManager)
	{
		if (paramContext.checkPermission("android.permission.STATUS_BAR", Process.myPid(), Process.myUid()) == 0)
			paramStatusBarManager.disable(0);
	}

	public static void disableStatusBarSearch(Context paramContext, StatusBarManager paramStatusBarManager)
	{
		if (paramContext.checkPermission("android.permission.STATUS_BAR", Process.myPid(), Process.myUid()) == 0)
			paramStatusBarManager.disable(65536);
	}

	public static void enableStatusBar(Context paramContext, StatusBarManager paramStatusBarManager)
	{
		// Passing 0 clears every disable flag.
		if (paramContext.checkPermission("android.permission.STATUS_BAR", Process.myPid(), Process.myUid()) == 0)
			paramStatusBarManager.disable(0);
	}

	public static void expandPanelsReflective(Object paramObject)
	{
		try
		{
			Method localMethod = StatusBarManager.class.getMethod("expandNotificationsPanel");
			if (localMethod != null)
				localMethod.invoke(paramObject, new Object[0]);
			return;
		}
		catch (NoSuchMethodException localNoSuchMethodException)
		{
			Log.e("expandNotificationsPanelReflection", "NoSuchMethodException", localNoSuchMethodException);
			return;
		}
		catch (IllegalArgumentException localIllegalArgumentException)
		{
			Log.e("expandNotificationsPanelReflection", "IllegalArgumentException", localIllegalArgumentException);
			return;
		}
		catch (IllegalAccessException localIllegalAccessException)
		{
			Log.e("expandNotificationsPanelReflection", "IllegalAccessException", localIllegalAccessException);
			return;
		}
		catch (InvocationTargetException localInvocationTargetException)
		{
			Log.e("expandNotificationsPanelReflection", "InvocationTargetException", localInvocationTargetException);
		}
	}

	public static void expandStatusBar(StatusBarManager paramStatusBarManager)
	{
		if (!VersionManager.isLaterThanJellybeanMR1()) 
		{
			paramStatusBarManager.expandNotificationsPanel();
			return;
		}
		expandPanelsReflective(paramStatusBarManager);
	}

	/**
	 * Joins with '#' and tolerates nulls: ("a","b") gives "a#b", (null,"b") gives "b", ("a",null)
	 * gives "a", and (null,null) gives "".
	 */
	public static String joinWithHash(String paramString1, String paramString2)
	{
		StringBuffer localStringBuffer;
		
		if ((paramString1 != null) && (paramString2 != null)) 
		{
			((localStringBuffer = new StringBuffer(paramString1)).append("#")).append(paramString2);
			paramString1 = localStringBuffer.toString();
		} 
		else if (paramString1 == null)
		{
			if (paramString2 == null) 
				return "";	
			else
				return paramString2;
		}
		return paramString1;
	}
}
