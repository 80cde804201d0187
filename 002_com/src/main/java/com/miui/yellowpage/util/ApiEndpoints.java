package com.miui.yellowpage.util;

import com.miui.yellowpage.base.location.ApiUrls;

/** The recharge screens' name for the server's addresses, which ApiUrls holds. */
public class ApiEndpoints extends ApiUrls {
}
