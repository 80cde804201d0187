/*
 * Loads the installed resources for a LocalResourceAdapter: loadData reads the full list from the
 * local controller, lets the adapter move built-in wallpapers to the front on wallpaper pages, and
 * returns the list as an array.
 */
package miui.mihome.resourcebrowser.activity;

import java.util.List;

import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.widget.LoadDataTask;

public class LocalDataLoadTask extends LoadDataTask {
    final LocalResourceAdapter owner;

    protected LocalDataLoadTask(LocalResourceAdapter param) {
        super(param);
        this.owner = param;
    }

    @Override
    protected int getMode() {
        return 0;
    }

    @Override
    protected Resource[] loadData() {
        List<Resource> resources = this.owner.mResController.getLocalController().getResources();
        this.owner.resortWallpaperResourcesIfNeed(resources);
        return (Resource[]) resources.toArray(new Resource[0]);
    }
}
