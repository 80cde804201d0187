/*
 * Declares an empty package-private class with no fields or methods.
 */
package miui.net.micloudrichmedia;

class ReservedPlaceholder {
}
