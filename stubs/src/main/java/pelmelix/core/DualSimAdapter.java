package pelmelix.core;

/**
 * Stand-in for the spam-filter SDK's dual-SIM hook (pelmelix, see PELMELIXContext): the type that
 * an app hands SdkContext for a device with two SIM slots.
 */
public interface DualSimAdapter {
}
