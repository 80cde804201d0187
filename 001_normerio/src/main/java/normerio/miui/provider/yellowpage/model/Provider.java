package normerio.miui.provider.yellowpage.model;

import android.graphics.Bitmap;

/**
 * The source of a yellow page or antispam entry, with its small and big icons.
 */
public class Provider {
    public static final Provider DEFAULT_PROVIDER = new Provider(0, null, null, null);

    private final int mPid;
    private final String mName;
    private final Bitmap mIcon;
    private final Bitmap mBigIcon;

    public Provider(int pid, String name, Bitmap icon, Bitmap bigIcon) {
        this.mPid = pid;
        this.mName = name;
        this.mIcon = icon;
        this.mBigIcon = bigIcon;
    }

    public int getPid() {
        return this.mPid;
    }

    public String getName() {
        return this.mName;
    }

    public Bitmap getIcon() {
        return this.mIcon;
    }

    public Bitmap getBigIcon() {
        return this.mBigIcon;
    }
}
