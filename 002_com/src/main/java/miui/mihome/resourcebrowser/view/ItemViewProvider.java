package miui.mihome.resourcebrowser.view;

import android.view.View;

/** Makes the view of each item that a ResourceGridLayout shows; null leaves the item out. */
public interface ItemViewProvider {
    View createView(GridItem item);
}
