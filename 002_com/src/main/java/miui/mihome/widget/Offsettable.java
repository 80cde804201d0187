/*
 * Moves an implementer to an int offset and reports whether anything changed.
 */
package miui.mihome.widget;

interface Offsettable {
    boolean fastOffset(int i);
}
