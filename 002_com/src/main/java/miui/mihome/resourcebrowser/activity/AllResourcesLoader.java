package miui.mihome.resourcebrowser.activity;

import java.util.List;

import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.widget.ListLoadTask;

/**
 * Loads every local resource in one pass (mode 0) as an array.
 */
public class AllResourcesLoader extends ListLoadTask {
    final LocalResourceListPage host;

    protected AllResourcesLoader(final LocalResourceListPage adapter) {
        super(adapter);
        host = adapter;
    }
    
    @Override
    protected int getMode() {
        return 0;
    }
    
    @Override
    protected Resource[] loadSingle() {
        // The picker's own entries lead the files. The zero-length array only supplies the element
        // type. toArray allocates one of the right size.
        List<Resource> resources = host.getPickerEntries();
        resources.addAll(host.controller.getLocalController().getAllResources(false));
        return resources.toArray(new Resource[]{});
    }
    
}
