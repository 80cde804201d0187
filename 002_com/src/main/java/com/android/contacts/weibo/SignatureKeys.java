/*
 * Digest of a fixed string, computed at class load and sent as the signature header.
 */
package com.android.contacts.weibo;

import normerio.miui.net.CloudCoder;

public class SignatureKeys {
    public static final String signatureMd5 = CloudCoder.getDataMd5Digest("YOUR_WEIBO_CLIENT_SIGNATURE".getBytes());
}
