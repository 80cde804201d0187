package miui.mihome.resourcebrowser.controller.strategy;

import miui.mihome.resourcebrowser.model.Resource;

/**
 * No category (null or empty) matches every resource; otherwise a resource matches when its
 * "category" meta holds the category's code.
 */
public class DefaultResourceMatcher implements ResourceMatcher {
    @Override
    public boolean match(String category, Resource resource) {
        return category == null || category.length() == 0 || category.equals(resource.getExtraMeta("category"));
    }
}
