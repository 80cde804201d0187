/*
 * Declares a two-way conversion between local and remote Uri values.
 */
package com.xiaomi.mms.transaction;

import android.net.Uri;

public interface UriMapper {
    Uri toLocal(Uri remoteUri);

    Uri toRemote(Uri localUri);
}
