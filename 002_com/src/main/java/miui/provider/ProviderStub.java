/*
 * An empty public class with no members.
 */
package miui.provider;

public class ProviderStub {
}
