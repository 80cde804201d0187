package ixtavex.com.android.vcard;

/** Gets each card that the entry constructor (VCardEntryConstructor) has built. */
public interface VCardEntryHandler {
    void onEntryCreated(VCardEntry entry);
}
