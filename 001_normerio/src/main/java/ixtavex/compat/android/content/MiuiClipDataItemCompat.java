/*
 * Gets a ClipData item's text as styled text, with a fallback for when coerceToStyledText is
 * missing at runtime. The static block looks up the item class's declared
 * coerceToHtmlOrStyledText(Context, boolean) by reflection and leaves the Method null if the
 * lookup fails. The fallback uses the plain text if it is already Spanned, then the parsed HTML
 * text, then that reflective method.
 */
package ixtavex.compat.android.content;

import android.content.ClipData;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import prinodor.com.miui.internal.variable.VariableExceptionHandler;

public class MiuiClipDataItemCompat {

	protected static final String NAME = "android.content.ClipData$Item";
	protected static Class<?> CLASS;
	protected static Method coerceToHtmlOrStyledText;

	static {
		try {
			CLASS = Class.forName(NAME);
			coerceToHtmlOrStyledText = CLASS.getDeclaredMethod("coerceToHtmlOrStyledText", Context.class, boolean.class);
			coerceToHtmlOrStyledText.setAccessible(true);
		} catch (ClassNotFoundException e) {
			Log.e("MiuiClipDataItemCompat", "exception", e);
		} catch (NoSuchMethodException e) {
			Log.e("MiuiClipDataItemCompat", "exception", e);
		}
	}

	private static CharSequence coerceToHtmlOrStyledText(ClipData.Item item, Context context, boolean styled) {
		CharSequence result = null;
		// The lookup failed in the static block, so there is nothing to invoke and the caller gets
		// null.
		if (coerceToHtmlOrStyledText == null) {
			return result;
		}
		try {
			// Any failure is reported to VariableExceptionHandler and the result stays null.
			result = (CharSequence) coerceToHtmlOrStyledText.invoke(item, new Object[] { context, styled });
		} catch (RuntimeException e) {
			VariableExceptionHandler.INSTANCE.onThrow(NAME + ".coerceToHtmlOrStyledText", e);
		} catch (IllegalAccessException e) {
			VariableExceptionHandler.INSTANCE.onThrow(NAME + ".coerceToHtmlOrStyledText", e);
		} catch (InvocationTargetException e) {
			VariableExceptionHandler.INSTANCE.onThrow(NAME + ".coerceToHtmlOrStyledText", e);
		}
		return result;
	}

	public static CharSequence coerceToStyledText(ClipData.Item item, Context context) {
		CharSequence result = null;
		try {
			result =  item.coerceToStyledText(context);
		} catch (NoSuchMethodError e) {
			result = item.getText();
			if (result instanceof Spanned) {
				return result;
			}
			try {
				String htmlText = item.getHtmlText();
				if (htmlText != null) {
					try {
						CharSequence htmlResult = Html.fromHtml(htmlText);
						if (htmlResult != null) {
							result = htmlResult;
							return result;
						}
					} catch (RuntimeException e2) {
						// fall through to the reflective lookup
					}
				}
			} catch (NoSuchMethodError e2) {
				// fall through to the reflective lookup
			}
			// Reached only when there is no text and no HTML could be parsed; non-null plain text
			// that is not Spanned is returned as is, without styling.
			if (result == null) {
				result = coerceToHtmlOrStyledText(item, context, true);
			}
		}
		return result;
	}
}
