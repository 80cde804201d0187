/*
 * Declares a public class that has no fields or methods of its own.
 */
package miui.provider.yellowpage;

public class YellowPageDefaults {
}
