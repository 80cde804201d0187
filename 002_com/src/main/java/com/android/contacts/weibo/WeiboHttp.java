/*
 * Declares an empty class carrying a CHANGE_CODE hook annotation.
 */
package com.android.contacts.weibo;

import ming.annotation.MiuiLiteHook;

@MiuiLiteHook(MiuiLiteHook.SelteRixHookType.CHANGE_CODE)
public class WeiboHttp {
}
