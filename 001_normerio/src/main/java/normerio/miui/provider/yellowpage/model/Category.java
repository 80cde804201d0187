package normerio.miui.provider.yellowpage.model;

import java.util.Locale;

/**
 * An antispam category. Its names column holds "locale:name" pairs joined by ';' (a category that
 * the user created holds its plain name).
 */
public class Category {
    private static final int CUSTOM_CATEGORY_MIN_ID = 10000;

    private final int mCid;
    private final String mNames;
    private final int mType;

    public Category(int cid, String names, int type) {
        this.mCid = cid;
        this.mNames = names;
        this.mType = type;
    }

    public int getCategoryId() {
        return this.mCid;
    }

    public String getCategoryAllNames() {
        return this.mNames;
    }

    public int getCategoryType() {
        return this.mType;
    }

    /** A category that the user made: their ids start at 10000 (see createAntispamCategory). */
    public boolean isCustom() {
        return this.mCid >= CUSTOM_CATEGORY_MIN_ID;
    }

    /**
     * The name for the default locale, else the first name listed, else the whole column.
     */
    public String getCategoryName() {
        if (this.mNames == null || this.mNames.indexOf(':') < 0) {
            return this.mNames;
        }
        String locale = Locale.getDefault().toString();
        String first = null;
        for (String pair : this.mNames.split(";")) {
            int colon = pair.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String name = pair.substring(colon + 1);
            if (first == null) {
                first = name;
            }
            if (pair.substring(0, colon).equals(locale)) {
                return name;
            }
        }
        return first;
    }
}
