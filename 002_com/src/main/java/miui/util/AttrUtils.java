package miui.util;

/** The theme attribute lookups of DuplicateResult, under the name that the v5 screens use. */
public class AttrUtils extends DuplicateResult {
}
