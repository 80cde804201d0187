/*
 * Serializable pair of an action kind and its string value.
 */
package miui.mihome.resourcebrowser.model;

import java.io.Serializable;

public class LocalPageItemAction implements Serializable {
    private static final long serialVersionUID = 1L;

    public LocalPageItemAction$Type type;

    public String value;
}
