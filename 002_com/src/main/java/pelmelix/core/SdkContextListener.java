/*
 * Callback for SdkContext events; setDualSimAdapter sends code 1.
 */
package pelmelix.core;

public interface SdkContextListener {
    void handleSdkContextEvent(int i);
}
