/*
 * Three yes-or-no tests on a string key; implementations define their meaning.
 */
package miui.mihome.app.screenelement.elements;

public interface StringChecker {
    boolean isKeyAccepted(String key);

    boolean isKeyHandled(String key);

    boolean isKeyConsumed(String key);
}
