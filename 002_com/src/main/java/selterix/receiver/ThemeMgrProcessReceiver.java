package selterix.receiver;

/**
 * Adds nothing to BaseProcessReceiver; all behavior comes from the base class.
 */
public class ThemeMgrProcessReceiver extends BaseProcessReceiver {
}
