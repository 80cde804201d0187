/*
 * Orders resources by modified time, newest first.
 */
package miui.mihome.resourcebrowser.controller.util;

import java.util.Comparator;

import miui.mihome.resourcebrowser.model.Resource;

class ModifiedTimeComparator implements Comparator<Resource> {
    final DefaultSortStrategy strategy;

    ModifiedTimeComparator(DefaultSortStrategy defaultSortStrategy) {
        this.strategy = defaultSortStrategy;
    }

    @Override
    public int compare(Resource resource, Resource resource2) {
        // Example: for resource at time 100 and resource2 at time 200, signum(200 - 100) is 1, so
        // the newer resource2 sorts first.
        return Long.signum(resource2.getModifiedTime() - resource.getModifiedTime());
    }
}
