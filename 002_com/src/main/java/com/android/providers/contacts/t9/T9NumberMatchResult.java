package com.android.providers.contacts.t9;

/**
 * Number match at level 0, so it sorts after name matches in its group. It has no detail or
 * display string.
 */
class T9NumberMatchResult extends T9MatchResult {

    @Override
    public int getMatchLevel() {
        return 0;
    }

    @Override
    public String getMatchDetail() {
        return null;
    }

    @Override
    public String getDisplayString() {
        return null;
    }

    @Override
    public void recycle() {
        synchronized (T9NameMatchResult.class) {
            setItem(null);
            sResult = this;
        }
    }

    /**
     * Reuses the single pooled instance when one is present, else allocates.
     */
    public static T9NumberMatchResult createInstance(T9Item item) {
        T9NumberMatchResult result;
        synchronized (T9NumberMatchResult.class) {
            result = sResult;
            sResult = null;
        }
        if (result == null) {
            result = new T9NumberMatchResult(item);
        } else {
            result.setItem(item);
        }
        return result;
    }

    private T9NumberMatchResult(T9Item item) {
        super(item);
    }

    private static T9NumberMatchResult sResult = null;
}
