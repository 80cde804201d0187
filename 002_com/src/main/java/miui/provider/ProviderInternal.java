/*
 * A package-private empty class with no members of its own.
 */
package miui.provider;

class ProviderInternal {
}
