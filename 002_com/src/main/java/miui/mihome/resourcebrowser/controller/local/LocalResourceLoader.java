/*
 * Turns a plain file into a Resource by reading its path, hash, size and modification time, and
 * uses the file itself as its single thumbnail and preview. The title is the file's base name, cut
 * before the first "_&_" separator. Storing only renames the downloaded file to the target when
 * its download path differs from the meta path.
 */
package miui.mihome.resourcebrowser.controller.local;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.model.PathEntry;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourcePaths;
import miui.mihome.resourcebrowser.util.ResourceHelper;

public class LocalResourceLoader extends ResourceParser {
    public LocalResourceLoader(ResourceContext resourceContext) {
        super(resourceContext);
    }

    @Override
    public Resource loadResource(File file) {
        Resource resource = new Resource();
        String absolutePath = file.getAbsolutePath();
        resource.setDownloadPath(absolutePath);
        resource.setHash(ResourceHelper.getFileHash(absolutePath));
        resource.setSize(file.length());
        resource.setUpdatedTime(file.lastModified());
        String title = ResourceHelper.getFileBaseName(absolutePath);
        // Example: "Sunrise_&_extra" gives "Sunrise"; a separator at index 0 is not cut, so this
        // step never leaves an empty title.
        int indexOf = title.indexOf("_&_");
        if (indexOf > 0) {
            title = title.substring(0, indexOf);
        }
        resource.setTitle(title);
        List<PathEntry> arrayList = new ArrayList<>();
        // One list object serves as both thumbnails and previews, holding the file path with an
        // empty second value.
        arrayList.add(new PathEntry(absolutePath, ""));
        resource.setThumbnails(arrayList);
        resource.setPreviews(arrayList);
        return resource;
    }

    @Override
    public void storeResource(File file, Resource resource) {
        String downloadPath = resource.getDownloadPath();
        String metaPath = new ResourcePaths(resource, this.context).getMetaPath();
        // No rename happens when either path is null or the two paths are equal.
        if (downloadPath != null && metaPath != null && !downloadPath.equals(metaPath)) {
            new File(downloadPath).renameTo(file);
        }
    }
}
