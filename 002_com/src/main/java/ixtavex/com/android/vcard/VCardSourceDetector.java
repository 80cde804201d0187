package ixtavex.com.android.vcard;

/**
 * Estimates the vCard type of a source. The import hands it no lines, so the estimate stays the
 * default type: no exporter's quirks seen, text in UTF-8.
 */
public class VCardSourceDetector {
    public static final int TYPE_DEFAULT = 0;

    public int getEstimatedType() {
        return TYPE_DEFAULT;
    }
}
