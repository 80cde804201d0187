package miui.util;

/** The theme checks of DuplicateResult (isV5Theme and the others), under the action bar's name. */
public class ThemeUtils extends DuplicateResult {
}
