package miui.mihome.resourcebrowser.view;

import java.io.Serializable;

/** An item of a ResourceGridLayout: how many columns and rows of cells it spans. */
public abstract class GridItem implements Serializable {
    private static final long serialVersionUID = 1;
    public int widthCount;
    public int heightCount;
}
