/*
 * Lists the kinds of action a local page item can carry.
 */
package miui.mihome.resourcebrowser.model;

public enum LocalPageItemAction$Type {
    UNKNOWN,
    CUSTOMIZE
}
