package com.android.providers.contacts.t9;

/**
 * Number match of type 0, so it sorts after name matches in its group. It has no title (match
 * bits) or subtitle (matched text).
 */
class T9NumberMatchResult extends T9Item {

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public void recycle() {
        synchronized (T9NumberMatchResult.class) {
            setContact(null);
            sResult = this;
        }
    }

    /**
     * Reuses the single pooled instance when one is present, else allocates.
     */
    public static T9NumberMatchResult createInstance(T9Entry item) {
        T9NumberMatchResult result;
        synchronized (T9NumberMatchResult.class) {
            result = sResult;
            sResult = null;
        }
        if (result == null) {
            result = new T9NumberMatchResult(item);
        } else {
            result.setContact(item);
        }
        return result;
    }

    private T9NumberMatchResult(T9Entry item) {
        super(item);
    }

    private static T9NumberMatchResult sResult = null;
}
