package ixtavex.com.android.vcard;

/** Counts the cards that a parser has read to their end. */
public class VCardEntryCounter implements VCardInterpreter {
    private int mCount;

    public void onEntryStarted() {
    }

    public void onEntryEnded() {
        mCount++;
    }

    public void onProperty(VCardProperty property) {
    }

    public int getCount() {
        return mCount;
    }
}
