/*
 * An immutable hash-map key pairing a Uri, possibly null, with an int type.
 */
package com.xiaomi.mms.transaction;

import android.net.Uri;

class UriTypeKey {
    final int type;
    final Uri mUri;

    UriTypeKey(Uri uri, int type) {
        mUri = uri;
        this.type = type;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if ((obj == null) || (getClass() != obj.getClass()))
            return false;
        UriTypeKey other = (UriTypeKey) obj;
        if (this.type != other.type)
            return false;
        // Two null Uris count as equal, so keys differ then only by type.
        return this.mUri == null ? other.mUri == null : this.mUri.equals(other.mUri);
    }

    @Override
    public int hashCode() {
        int uriHash;
        if (this.mUri != null) {
            uriHash = this.mUri.hashCode();
        } else {
            uriHash = 0;
        }
        // Consistent with equals: a null Uri hashes as 0, so a null Uri with type 2 gives 0 * 31 +
        // 2 = 2.
        return uriHash * 31 + this.type;
    }
}
