package miui.mihome.resourcebrowser.controller.strategy;

import java.util.List;

import miui.mihome.resourcebrowser.model.Resource;

/** Puts a list of local resources in display order. */
public interface ResourceSorter {
    List<Resource> sort(List<Resource> resources);
}
