/*
 * An empty public class with no fields, methods or declared constructors of its own.
 */
package miui.provider;

public class ContactsProviderBase {
}
