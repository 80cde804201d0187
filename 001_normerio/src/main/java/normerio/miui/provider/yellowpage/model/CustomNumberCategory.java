package normerio.miui.provider.yellowpage.model;

/**
 * The antispam category that a number carries, with how many users marked it and whether this
 * user marked it.
 */
public class CustomNumberCategory extends Category {
    private final String mNumber;
    private final int mMarkedCount;
    private final boolean mUserMarked;

    public CustomNumberCategory(int cid, String names, int type, String number, int markedCount, boolean userMarked) {
        super(cid, names, type);
        this.mNumber = number;
        this.mMarkedCount = markedCount;
        this.mUserMarked = userMarked;
    }

    public String getNumber() {
        return this.mNumber;
    }

    public int getMarkedCount() {
        return this.mMarkedCount;
    }

    public boolean isUserMarked() {
        return this.mUserMarked;
    }
}
