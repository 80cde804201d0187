/*
 * Describes one push subscription by package, content authority, push type and name, plus a
 * watermark type and value. The constructor checks the four identifying strings, and all fields
 * stay fixed for the object's life, since nothing in this class changes the non-final watermark.
 * equals, hashCode and toString all use all six fields, so two instances are equal only when every
 * field matches. Equal instances also share a hash code, so they can serve as hash keys.
 */
package miui.micloud;

import android.text.TextUtils;

public class MicloudPushType {
    private final String mPackageName;
    private final String contentAuthority;
    private final String pushType;
    private final String watermarkType;
    private final String pushName;
    private long watermark;

    public MicloudPushType(String packageName, String authority, String pushType, String pushName, String watermarkType, long watermark) {

        // Each of the four identifying strings must be non-empty, or an IllegalArgumentException
        // is thrown; watermarkType is not checked and may be null.
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(authority) || TextUtils.isEmpty(pushType)
                || TextUtils.isEmpty(pushName)) {
            throw new IllegalArgumentException("the packageName, contentAuthority, pushType and pushName must not be empty: ");
        }

        this.mPackageName = packageName;
        this.contentAuthority = authority;
        this.pushType = pushType;
        this.pushName = pushName;
        this.watermarkType = watermarkType;
        this.watermark = watermark;
    }

    public MicloudPushType(String packageName, String authority, String pushType, String pushName) {
        // Uses "p" as the default watermark type and 0 as the default watermark.
        this(packageName, authority, pushType, pushName, "p", 0);
    }

    public String getPackageName() {
        return this.mPackageName;
    }

    public String getPushType() {
        return this.pushType;
    }

    public String getPushName() {
        return this.pushName;
    }

    public String getWatermarkType() {
        return this.watermarkType;
    }

    public long getWatermark() {
        return this.watermark;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof MicloudPushType)) {
            return false;
        }

        MicloudPushType other = (MicloudPushType) obj;
        // TextUtils.equals treats two nulls as equal, which matters only for watermarkType, since
        // the constructor makes the other strings non-empty.
        if (TextUtils.equals(this.mPackageName, other.mPackageName)
                && TextUtils.equals(this.contentAuthority, other.contentAuthority)
                && TextUtils.equals(this.pushType, other.pushType)
                && TextUtils.equals(this.pushName, other.pushName)
                && TextUtils.equals(this.watermarkType, other.watermarkType)
                && this.watermark == other.watermark) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = 17;
        // The constructor guarantees these four fields are non-null; only watermarkType needs a
        // null guard.
        result = 31 * result + this.mPackageName.hashCode();
        result = 31 * result + this.contentAuthority.hashCode();
        result = 31 * result + this.pushType.hashCode();
        result = 31 * result + this.pushName.hashCode();
        result = 31 * result + (this.watermarkType == null ? 0 : this.watermarkType.hashCode());
        // Folds the 64-bit watermark into an int by XOR of its high and low halves; for example,
        // 1L << 32 gives 1.
        result = 31 * result + (int) (this.watermark ^ this.watermark >>> 32);
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("MicloudPushType {");
        builder.append("packageName=" + this.mPackageName).append(", ");
        builder.append("contentAuthority=" + this.contentAuthority).append(", ");
        builder.append("pushType=" + this.pushType).append(", ");
        builder.append("pushName=" + this.pushName).append(", ");
        builder.append("watermarkType=" + this.watermarkType).append(", ");
        builder.append("watermark=" + this.watermark).append("}");
        return builder.toString();
    }
}
