package ixtavex.com.android.vcard;

/** Receives what a vCard parser (VCardParser) reads: the start and end of each card and its properties. */
public interface VCardInterpreter {
    void onEntryStarted();

    void onEntryEnded();

    void onProperty(VCardProperty property);
}
