/*
 * A single test that accepts or rejects a string.
 */
package miui.mihome.app.screenelement.elements;

public interface StringFilter {
    boolean accept(String str);
}
