/*
 * Holds a brand's id, name, icon and logo; DEFAULT uses id 0, which is what isDefault tests, so
 * any brand built with id 0 also counts as the default.
 */
package miui.provider.yellowpage.model;

import android.graphics.Bitmap;

public class Brand {
    public static final Brand DEFAULT = new Brand(0, "MIUI", null, null);
    private Bitmap logo;
    private String mName;
    private int mId;
    private Bitmap mIcon;
    
    public Brand(int id, String name, Bitmap icon, Bitmap logo) {
        this.mId = id;
        this.mName = name;
        this.mIcon = icon;
        this.logo = logo;
    }

    public String getName() {
        return this.mName;
    }

    public Bitmap getLogo() {
        return this.logo;
    }

    public boolean isDefault() {
        return this.mId == 0;
    }
}
