package miui.mihome.resourcebrowser.controller.util;

import java.util.Collections;
import java.util.List;

import miui.mihome.resourcebrowser.controller.strategy.ResourceSorter;
import miui.mihome.resourcebrowser.model.Resource;

/** Sorts local resources in place, the most recently modified first, and returns the list. */
public class DefaultSortStrategy implements ResourceSorter {
    @Override
    public List<Resource> sort(List<Resource> resources) {
        Collections.sort(resources, new ModifiedTimeComparator(this));
        return resources;
    }
}
