/*
 * Value object describing one push subscription: package, content authority, push type and push
 * name, plus an optional watermark type and a numeric watermark. The full constructor rejects
 * empty values for the first four fields, while the watermark type may be null. equals, hashCode
 * and toString all cover the same six fields, so equal instances hash alike and can be used as map
 * keys or set members.
 */
package normerio.miui.micloud;

import android.text.TextUtils;

public class MicloudPushType {

    private final String mPackageName;
    private final String mContentAuthority;
    private final String mPushType;
    private final String mPushName;
    private final String mWatermarkType;

    private long mWatermark;

    /**
     * Throws IllegalArgumentException if any of the four required strings is null or empty;
     * watermarkType and watermark are stored without checks.
     */
    public MicloudPushType(
                String packageName, String contentAuthority,
                String pushType, String pushName,
                String watermarkType, long watermark) {
        if (TextUtils.isEmpty(packageName)
                || TextUtils.isEmpty(contentAuthority)
                || TextUtils.isEmpty(pushType)
                || TextUtils.isEmpty(pushName)) {
            throw new IllegalArgumentException(
                    "the packageName, contentAuthority, pushType and pushName must not be empty: ");
        }

        mPackageName = packageName;
        mContentAuthority = contentAuthority;
        mPushType = pushType;
        mPushName = pushName;
        mWatermarkType = watermarkType;
        mWatermark = watermark;
    }

    public MicloudPushType(
                String packageName, String contentAuthority,
                String pushType, String pushName) {
        // Defaults the watermark type to "p" and the watermark to 0.
        this(packageName, contentAuthority, pushType, pushName,
                "p", 0);
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getContentAuthority() {
        return mContentAuthority;
    }

    public String getPushType() {
        return mPushType;
    }

    public String getPushName() {
        return mPushName;
    }

    public String getWatermarkType() {
        return mWatermarkType;
    }

    public long getWatermark() {
        return mWatermark;
    }

    @Override
    public int hashCode() {
        // Combines the fields with the usual 17/31 scheme. The first four fields cannot be null
        // because the constructor checks them, and a null watermark type contributes 0.
        int result = 17;
        result = 31 * result + mPackageName.hashCode();
        result = 31 * result + mContentAuthority.hashCode();
        result = 31 * result + mPushType.hashCode();
        result = 31 * result + mPushName.hashCode();
        result = 31 * result + (mWatermarkType == null ? 0 : mWatermarkType.hashCode());
        // Folds the 64-bit watermark into an int by XOR of its two halves; for example,
        // 0x100000001 gives 1 ^ 1 = 0.
        result = 31 * result + (int) (mWatermark ^ (mWatermark >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // TextUtils.equals treats two nulls as equal, which matches the null-as-0 handling of the
        // watermark type in hashCode.
        return this == obj
                || ((obj instanceof MicloudPushType)
                    && TextUtils.equals(mPackageName, ((MicloudPushType) obj).mPackageName)
                    && TextUtils.equals(mContentAuthority, ((MicloudPushType) obj).mContentAuthority)
                    && TextUtils.equals(mPushType, ((MicloudPushType) obj).mPushType)
                    && TextUtils.equals(mPushName, ((MicloudPushType) obj).mPushName)
                    && TextUtils.equals(mWatermarkType, ((MicloudPushType) obj).mWatermarkType)
                    && mWatermark == ((MicloudPushType) obj).mWatermark);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("MicloudPushType {");
        sb.append("packageName=").append(mPackageName);
        sb.append(", contentAuthority=").append(mContentAuthority);
        sb.append(", pushType=").append(mPushType);
        sb.append(", pushName=").append(mPushName);
        sb.append(", watermarkType=").append(mWatermarkType);
        sb.append(", watermark=").append(mWatermark);
        sb.append('}');
        return sb.toString();
    }
}
