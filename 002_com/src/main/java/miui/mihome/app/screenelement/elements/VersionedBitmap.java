/*
 * Pairs a bitmap with a version counter, so consumers can tell when the contents changed even
 * though the object stayed the same. isSameState compares both the reference and the version.
 * setBitmap bumps the version only when the reference changes.
 */
package miui.mihome.app.screenelement.elements;

import android.graphics.Bitmap;

public class VersionedBitmap {
    private Bitmap mBitmap;
    private int mVersion;

    public VersionedBitmap(Bitmap b) {
        this.mBitmap = b;
    }

    public void copyFrom(VersionedBitmap vb) {
        if (vb != null) {
            this.mBitmap = vb.mBitmap;
            this.mVersion = vb.mVersion;
            return;
        }
        // Copying from null clears both the bitmap and the version.
        reset();
    }

    public boolean setBitmap(Bitmap b) {
        boolean changed = b != this.mBitmap;
        if (changed) {
            this.mBitmap = b;
            this.mVersion++;
        }
        return changed;
    }

    /**
     * Used after redrawing in place. Returns the version before the increment.
     */
    public int incrementVersion() {
        int i = this.mVersion;
        this.mVersion = i + 1;
        return i;
    }

    public Bitmap getBitmap() {
        return this.mBitmap;
    }

    public void reset() {
        this.mBitmap = null;
        this.mVersion = 0;
    }

    public static boolean isSameState(VersionedBitmap vb1, VersionedBitmap vb2) {
        // A null on either side never counts as the same state.
        if (vb1 == null || vb2 == null || vb1.mBitmap != vb2.mBitmap || vb1.mVersion != vb2.mVersion) {
            return false;
        }
        return true;
    }
}
