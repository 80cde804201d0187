/*
 * Runnable that unpacks the thumbnails zip bundled in the owner item's assets into the cache
 * directory; CachePaths supplies both the asset name and the directory, so the copy lands beside
 * the extracted files.
 */
package com.miui.yellowpage.providers.yellowpage;

import com.miui.home.resourcebrowser.ZipUtils;
import com.miui.yellowpage.utils.CachePaths;
import com.miui.yellowpage.utils.FileHelper;

class AssetCopyTask implements Runnable {
    
    final OrganizationItem owner;

    AssetCopyTask(OrganizationItem owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Copy the bundled archive into the cache dir, extract it there, then remove the copy
        String zipFilePath = CachePaths.getCacheDirPath(owner.mContext) + "/" + CachePaths.getThumbnailsZipName(owner.mContext);
        FileHelper.copyAsset(owner.mContext.getAssets(), CachePaths.getThumbnailsZipName(owner.mContext), zipFilePath);
        ZipUtils.unzip(zipFilePath, CachePaths.getCacheDirPath(owner.mContext));
        // The delete runs only after unzip returns, because unzip reads this copy.
        FileHelper.deleteFile(zipFilePath);
    }
}
