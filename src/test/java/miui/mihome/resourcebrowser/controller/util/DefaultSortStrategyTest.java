package miui.mihome.resourcebrowser.controller.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import miui.mihome.resourcebrowser.model.Resource;

import org.junit.Test;

public class DefaultSortStrategyTest {
    private static Resource resource(String title, long modified) {
        Resource resource = new Resource();
        resource.setTitle(title);
        resource.setModifiedTime(modified);
        return resource;
    }

    @Test
    public void localResourcesAreListedNewestFirst() {
        List<Resource> resources = new ArrayList<Resource>(Arrays.asList(resource("old", 1000L), resource("newest", 3000L), resource("middle", 2000L)));

        List<Resource> sorted = new DefaultSortStrategy().sort(resources);

        assertEquals("newest", sorted.get(0).getTitle());
        assertEquals("middle", sorted.get(1).getTitle());
        assertEquals("old", sorted.get(2).getTitle());
    }
}
