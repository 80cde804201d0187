/*
 * Declares operations for saving a message record and its part data, and for fetching or removing
 * the account tied to a service token.
 */
package com.xiaomi.mms.transaction;

import android.net.Uri;

import normerio.miui.net.ExtendedAuthToken;

public interface CloudRequestHandler {

    boolean saveMessage(Uri uri,
            long threadId,
            String address,
            String subject,
            String bodyText,
            String contentType,
            String messageId,
            long timestamp,
            long size);

    boolean savePart(Uri uri, String filePath, byte[] data);

    ExtendedAuthToken getCloudAccount(String serviceToken);

    void removeAccount(String serviceToken);
}
