/*
 * Declares an empty package-private class that has no fields or methods.
 */
package miui.mihome.resourcebrowser.activity;

class ResourceActivityHelper {
}
