/*
 * Resolves where a related resource's meta and content files live. Each getter returns a path
 * already stored on the resource, or else builds one from a context folder, the resource code and
 * the local id. Derived paths sit beside the context folder, under a folder named by the resource
 * code, not inside the context folder itself.
 */
package miui.mihome.resourcebrowser.model;

import android.text.TextUtils;

import java.io.File;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.StoragePaths;
import miui.mihome.task.FileOps;

public class RelatedResourcePaths implements StoragePaths {
    private ResourceContext context;
    private RelatedResource relatedResource;

    public RelatedResourcePaths(RelatedResource res, ResourceContext ctx) {
        this.relatedResource = res;
        this.context = ctx;
    }

    public String getMetaPath() {
        String metaPath = null;
        if (this.relatedResource.getMetaPath() != null) {
            metaPath = this.relatedResource.getMetaPath();
        } else {
            String localId = this.relatedResource.getLocalId();
            if (!TextUtils.isEmpty(localId)) {
                String folderName = FileOps.addTrailingSeparator(this.relatedResource.getResourceCode());
                // Example: meta folder "/a/meta/" has parent "/a", which becomes "/a/", and
                // resource code "x" becomes "x/", so local id "5" gives "/a/x/5.mrm". With no
                // stored path and an empty local id the method returns null.
                metaPath = FileOps.addTrailingSeparator(new File(this.context.getMetaFolder()).getParent()) + folderName + localId + ".mrm";
            }
        }
        return metaPath;
    }

    public String getContentPath() {
        String contentPath = null;
        if (this.relatedResource.getContentPath() != null) {
            contentPath = this.relatedResource.getContentPath();
        } else {
            String localId = this.relatedResource.getLocalId();
            if (!TextUtils.isEmpty(localId)) {
                String folderName = FileOps.addTrailingSeparator(this.relatedResource.getResourceCode());
                // This is the same derivation as getMetaPath, but it starts from the content
                // folder's parent and uses the .mrc extension.
                contentPath = FileOps.addTrailingSeparator(new File(this.context.getContentFolder()).getParent()) + folderName + localId + ".mrc";
            }
        }
        return contentPath;
    }
}
