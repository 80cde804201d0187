package selterix.receiver;

import com.miui.receiver.ProcessExitReceiver;

/**
 * Adds nothing to ProcessExitReceiver; all behavior comes from the base class.
 */
public class ProviderProcessReceiver extends ProcessExitReceiver {
}
