/*
 * Pairs a GifDecoder with a selected flag as public, mutable fields.
 */
package miui.util;

public class SelectionHolder {
    public GifDecoder item;
    public boolean selected;
}
