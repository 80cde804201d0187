package miui.mihome.resourcebrowser.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An item of a local page with its index and list of actions.
 */
public class LocalPageItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public int index;

    /**
     * Starts empty, never null, so actions can be added directly.
     */
    public List<LocalPageItemAction> actions = new ArrayList<LocalPageItemAction>();
}
