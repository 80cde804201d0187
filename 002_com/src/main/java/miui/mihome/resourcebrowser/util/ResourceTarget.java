/*
 * Describes one resource file by a local path and an online path, plus crop settings and a bitmap.
 * It caches whether the local file exists, and that cache changes only through refreshLocalExists,
 * which first deletes local files under 1 KB. isAvailable needs a local path and either a cached
 * existing local file or an online path to fetch from. The copy constructor copies the CropOption
 * but shares the Bitmap reference.
 */
package miui.mihome.resourcebrowser.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;

import normerio.miui.util.ImageUtils;

public class ResourceTarget {
    /**
     * Stale until refreshLocalExists is called. isAvailable and isLocalExists read only this
     * cached value.
     */
    private boolean localExists;
    public Bitmap bitmap;
    public boolean cropEnabled;
    public ImageUtils.CropOption cropOption;
    public int cropWidth;
    public int cropHeight;
    public String mLocalPath;
    public String mOnlinePath;

    public ResourceTarget(String localPath, String onlinePath) {
        this.mLocalPath = localPath;
        this.mOnlinePath = onlinePath;
    }

    public ResourceTarget(ResourceTarget copy) {
        this.localExists = copy.localExists;
        this.mLocalPath = copy.mLocalPath;
        this.mOnlinePath = copy.mOnlinePath;
        this.cropWidth = copy.cropWidth;
        this.cropHeight = copy.cropHeight;
        this.cropEnabled = copy.cropEnabled;
        this.cropOption = copy.cropOption != null ? new ImageUtils.CropOption(copy.cropOption) : null;
        this.bitmap = copy.bitmap;
    }

    void refreshLocalExists() {
        this.localExists = checkLocalExists();
    }

    boolean isAvailable() {
        if (this.mLocalPath == null || (!this.localExists && this.mOnlinePath == null)) {
            return false;
        }
        return true;
    }

    /**
     * Has a side effect: a local file under 1 KB is deleted before the check, so the result is
     * then false.
     */
    public boolean checkLocalExists() {
        if (this.mLocalPath != null) {
            deleteIfCorrupted(this.mLocalPath);
            return new File(this.mLocalPath).exists();
        }
        return false;
    }

    public boolean isLocalExists() {
        return this.localExists;
    }

    /**
     * Compares the two paths only. Crop settings and bitmap are not compared.
     */
    public boolean isSameAs(ResourceTarget that) {
        return that != null && TextUtils.equals(this.mLocalPath, that.mLocalPath) && TextUtils.equals(this.mOnlinePath, that.mOnlinePath);
    }

    public String getOnlinePath() {
        return this.mOnlinePath;
    }

    /**
     * Appends the crop size only when cropping is on, so the same file cropped differently gets a
     * distinct key. Example: "/x/a.png" with 100 by 200 gives "/x/a.png(100,200)"; with cropping
     * off it is just "/x/a.png".
     */
    public String toLocalKey() {
        String str = this.mLocalPath;
        Object[] objArr = new Object[1];
        objArr[0] = this.cropEnabled ? "(" + this.cropWidth + "," + this.cropHeight + ")" : "";
        return str + String.format("%s", objArr);
    }

    public String toDisplayString() {
        return toLocalKey() + " / " + getOnlinePath();
    }

    public String toString() {
        return toDisplayString();
    }

    /**
     * Delegates to the copy constructor instead of Object.clone.
     */
    public ResourceTarget clone() {
        return new ResourceTarget(this);
    }

    // Files under 1 KB are treated as broken downloads and removed
    public static void deleteIfCorrupted(String localPath) {
        File file = new File(localPath);
        if (file.exists() && file.length() < 1024) {
            file.delete();
        }
    }
}
