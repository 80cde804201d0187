package selterix.receiver;

/**
 * Adds nothing to BaseProcessReceiver; all behavior comes from the base class.
 */
public class MarketProcessReceiver extends BaseProcessReceiver {
}
