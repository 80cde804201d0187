package miui.mihome.resourcebrowser.model;

import java.io.Serializable;

import miui.mihome.resourcebrowser.view.GridItem;

/** One entry of the online recommendation list: its id, kind and the title that the filter shows. */
public class RecommendItemData extends GridItem implements Serializable {
    private static final long serialVersionUID = 1;
    public String itemId;
    public int itemType;
    public String title;

    @Override
    public String toString() {
        return this.title;
    }
}
