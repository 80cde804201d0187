/*
 * Works out where a related resource's meta (.mrm) and content (.mrc) files live, for use as a
 * ResourceImporter. Both methods use the same steps. A path set directly on the resource is
 * returned unchanged. Otherwise, with no local ID, the result is null. With a local ID, the path
 * is the standardized parent of the context's meta or content folder, then the standardized
 * resource code, then the local ID and the extension.
 */
package miui.mihome.resourcebrowser.model;

import android.text.TextUtils;

import java.io.File;

import miui.mihome.util.FolderUtils;
import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.ResourceImporter;

public class RelatedResourcePathResolver implements ResourceImporter {
    private ResourceContext context;
    private RelatedResource relatedResource;

    public RelatedResourcePathResolver(RelatedResource resource, ResourceContext resourceContext) {
        this.relatedResource = resource;
        this.context = resourceContext;
    }

    @Override
    public String getMetaPath() {

        // An explicitly set meta path takes precedence.
        if (relatedResource.getMetaPath() != null) {
            return relatedResource.getMetaPath();
        }

        // Both a null and an empty ID give null here, because TextUtils.isEmpty treats null as
        // empty.
        final String localId = relatedResource.getLocalId();
        if (TextUtils.isEmpty(localId)) {
            return null;
        }

        final String code = FolderUtils.standardizeFolderPath(relatedResource.getResourceCode());

        // Uses the folder's parent, so the resource code sits beside the meta folder, not inside
        // it.
        return FolderUtils.standardizeFolderPath(new File(context.getMetaFolder()).getParent()) +
                code + localId + ".mrm";
    }

    @Override
    public String getContentPath() {

        // An explicitly set content path takes precedence.
        if (relatedResource.getContentPath() != null) {
            return relatedResource.getContentPath();
        }

        final String localId = relatedResource.getLocalId();
        if (TextUtils.isEmpty(localId)) {
            return null;
        }

        // Standardized the same way as in getMetaPath, so a resource's meta and content paths stay
        // under matching code folders.
        final String code = FolderUtils.standardizeFolderPath(relatedResource.getResourceCode());

        // Same layout as the meta path, but built from the content folder and ending in ".mrc".
        return FolderUtils.standardizeFolderPath(new File(context.getContentFolder()).getParent()) +
                code + localId + ".mrc";
    }
}
