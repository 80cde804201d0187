package miui.mihome.resourcebrowser.controller.strategy;

import java.util.Locale;

import miui.mihome.resourcebrowser.model.Resource;

/**
 * No key (null or empty) matches every resource; otherwise a resource matches when its "category"
 * meta holds the key (a category's code), or, for the search's keyword, when its title or author
 * holds the key, in any case.
 */
public class DefaultResourceMatcher implements ResourceMatcher {
    @Override
    public boolean match(String category, Resource resource) {
        if (category == null || category.length() == 0 || category.equals(resource.getExtraMeta("category"))) {
            return true;
        }
        String key = category.toLowerCase(Locale.ROOT);
        return contains(resource.getTitle(), key) || contains(resource.getAuthor(), key);
    }

    private static boolean contains(String text, String key) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(key);
    }
}
