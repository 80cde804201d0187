package miui.mihome.resourcebrowser.controller.strategy;

import miui.mihome.resourcebrowser.model.Resource;

/** Decides whether a local resource belongs to a category, or answers a search's keyword. */
public interface ResourceMatcher {
    boolean match(String category, Resource resource);
}
