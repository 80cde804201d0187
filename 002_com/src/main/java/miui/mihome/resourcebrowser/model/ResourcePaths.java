/*
 * Computes where a resource is downloaded from and where its meta, content and rights files are
 * stored. Each getter prefers a path already stored on the resource and otherwise builds one from
 * a context folder plus an id. Building the online path runs ResourceStatusResolver, which may
 * attach or merge status objects on the resource. The one-argument constructor binds to whatever
 * context ResourceBrowser reports as current at that moment.
 */
package miui.mihome.resourcebrowser.model;

import android.text.TextUtils;
import android.util.Log;

import com.miui.common.MD5;
import com.xiaomi.common.library.CommonConstants;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.ResourceBrowser;
import miui.mihome.resourcebrowser.StoragePaths;
import miui.mihome.resourcebrowser.controller.online.OnlineUrlFactory;

public class ResourcePaths implements StoragePaths {
    private ResourceContext context;
    private Resource resource;

    public ResourcePaths(Resource resource2) {
        this(resource2, ResourceBrowser.getInstance().getCurrentResourceContext());
    }

    public ResourcePaths(Resource resource2, ResourceContext ctx) {
        this.resource = resource2;
        this.context = ctx;
    }

    public String getOnlinePath() {
        String downloadPath = this.resource.getOnlinePath();
        if (!TextUtils.isEmpty(downloadPath)) {
            return downloadPath;
        }
        String onlineId = this.resource.getOnlineId();
        // At this point the stored path is null or empty, so returning it signals that no URL can
        // be built without an online id.
        if (TextUtils.isEmpty(onlineId)) {
            return downloadPath;
        }
        // The resource's old flag picks which download URL variant is requested.
        boolean old = new ResourceStatusResolver(this.resource).getStatus().isOld();
        return new OnlineUrlFactory(this.context).getDownloadUrl(onlineId, old).getFinalGetUrl();
    }

    public String getMetaPath() {
        String metaPath = null;
        // In a self-describing context, both getMetaPath and getContentPath return the download
        // path, ignoring any stored meta path and the local id.
        if (this.context.isSelfDescribing()) {
            return this.resource.getDownloadPath();
        }
        if (this.resource.getMetaPath() != null) {
            metaPath = this.resource.getMetaPath();
        } else {
            String localId = this.resource.getLocalId();
            if (!TextUtils.isEmpty(localId)) {
                // The meta folder is used directly here, so it must already end with a separator:
                // "/a/meta/" and id "5" give "/a/meta/5.mrm". The result is null when no path is
                // stored and the local id is empty.
                metaPath = this.context.getMetaFolder() + localId + ".mrm";
            }
        }
        return metaPath;
    }

    public String getContentPath() {
        String contentPath = null;
        if (this.context.isSelfDescribing()) {
            return this.resource.getDownloadPath();
        }
        if (this.resource.getContentPath() != null) {
            contentPath = this.resource.getContentPath();
        } else {
            String localId = this.resource.getLocalId();
            if (!TextUtils.isEmpty(localId)) {
                contentPath = this.context.getContentFolder() + localId + ".mrc";
            }
        }
        return contentPath;
    }

    public String getRightsPath() {
        String rightsPath = null;
        if (this.resource.getRightsPath() != null) {
            rightsPath = this.resource.getRightsPath();
        } else {
            String productId = this.resource.getProductId();
            if (!TextUtils.isEmpty(productId)) {
                // This method never returns null. Without a product id the hash names the file, so
                // rights folder "/r/" and hash "h1" give "/r/h1.mra".
                rightsPath = this.context.getRightsFolder() + productId + ".mra";
            } else {
                rightsPath = this.context.getRightsFolder() + this.resource.getHash() + ".mra";
            }
        }
        return rightsPath;
    }

    // Rights file named by the MD5 of the product id, or of the hash when there is no product id.
    public String getHashedRightsPath() {
        String rightsPath;
        String productId = this.resource.getProductId();
        if (!TextUtils.isEmpty(productId)) {
            rightsPath = this.context.getRightsFolder() + MD5.MD5_32(productId) + ".mra2";
            // Logs only when CommonConstants.IS_DEBUG is set, printing the product id next to its
            // digest.
            if (CommonConstants.IS_DEBUG) {
                Log.i("Theme-SelteRix", "productId :" + productId + "----- MD5 :" + MD5.MD5_32(productId));
            }
        } else {
            rightsPath = this.context.getRightsFolder() + MD5.MD5_32(this.resource.getHash()) + ".mra2";
            if (CommonConstants.IS_DEBUG) {
                Log.i("Theme-SelteRix", "Hash :" + this.resource.getHash() + "----- MD5 :" + MD5.MD5_32(this.resource.getHash()));
            }
        }
        return rightsPath;
    }
}
