/*
 * Package-private class with no members, holding no state or behaviour.
 */
package miui.mihome.resourcebrowser.activity;

class EmptyResourceHolder {
}
