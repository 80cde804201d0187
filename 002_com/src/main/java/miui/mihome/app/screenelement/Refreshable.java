/*
 * Adds a reload operation to what Refreshable2 requires of implementers.
 */
package miui.mihome.app.screenelement;

public interface Refreshable extends Refreshable2 {
    void reload();
}
