/*
 * Keeps one context's local resources in memory, built by scanning each source folder with the
 * persister picked at construction. getAllResources and findResources rescan when the
 * FileTreeCache reports a folder outdated; reloadResources refills the list folder by folder, then
 * resolveConflicts rebuilds both id maps and deletes the losers of online-id clashes.
 * findResources serves a per-category cache that each reload clears, and prunes entries whose ids
 * have left the map. updateResource and removeResource write or delete files, keep the maps in
 * step and notify the hub.
 */
package miui.mihome.resourcebrowser.controller.local;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import miui.mihome.cache.DataCache;
import miui.mihome.cache.FileTreeCache;
import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.ResourcePaths;
import miui.mihome.resourcebrowser.controller.ResourceControllerHub;
import miui.mihome.resourcebrowser.controller.strategy.DefaultResourceMatcher;
import miui.mihome.resourcebrowser.controller.strategy.ResourceMatcher;
import miui.mihome.resourcebrowser.controller.strategy.ResourceSorter;
import miui.mihome.resourcebrowser.controller.util.DefaultSortStrategy;
import miui.mihome.resourcebrowser.model.RelatedResource;
import miui.mihome.resourcebrowser.model.RelatedResourcePaths;
import miui.mihome.resourcebrowser.model.Resource;

public class LocalResourceController extends miui.mihome.resourcebrowser.controller.LocalResourceController implements ResourcePaths {

    /**
     * This is a synchronized list, so any iteration over it must hold its lock, as
     * findResources does.
     */
    protected List<Resource> resources = Collections.synchronizedList(new ArrayList<Resource>());
    /**
     * Local id to resource; scanFolder reads it before resolveConflicts clears it, so instances
     * from the previous load are reused.
     */
    private Map<String, Resource> localIdMap = new HashMap<String, Resource>();
    /**
     * Online id to the resource that won any clash.
     */
    private Map<String, Resource> onlineIdMap = new HashMap<String, Resource>();
    /**
     * Holds per-category results of findResources and is cleared on every reload.
     */
    private DataCache<String, List<Resource>> searchCache = new DataCache<String, List<Resource>>(5);
    private FileTreeCache cacheChecker = new FileTreeCache();
    private ResourceMatcher resourceMatcher = new DefaultResourceMatcher();
    private ResourceSorter resourceSorter = new DefaultSortStrategy();
    /**
     * setManager gives it the hub as listener, so it holds the same hub the controller notifies.
     */
    private ResourcePersister storage;

    public LocalResourceController(ResourceContext context) {
        super(context);
        storage = createStorage();
    }

    @Override
    public void setManager(ResourceControllerHub manager) {
        super.setManager(manager);
        storage.setListener(manager);
    }

    /**
     * Self-describing contexts get LocalResourceLoader and all others get LegacyDataParser. The
     * constructor calls this, so an override runs before subclass fields are initialized.
     */
    protected ResourcePersister createStorage() {
        return context.isSelfDescribing() ? new LocalResourceLoader(context) : new LegacyDataParser(context);
    }

    @Override
    public List<Resource> getResources() {
        return getAllResources(false);
    }

    /**
     * Returns the live synchronized list, not a copy; iterate it only under its lock. Unlike
     * findResources, a reload here is followed by a changed notice.
     */
    @Override
    public List<Resource> getAllResources(boolean reload) {
        if (reload || hasSourceChanges()) {
            reloadResources();
            notifyDataChanged();
        }
        return resources;
    }

    /**
     * Visits every folder instead of stopping at the first change, so each outdated one gets its
     * getDirectory call; a folder that does not exist never counts as changed.
     */
    protected boolean hasSourceChanges() {
        boolean hasChanged = false;
        for (String resPath : context.getSourceFolders()) {
            if (new File(resPath).exists() && cacheChecker.isOutdated(resPath)) {
                cacheChecker.getDirectory(resPath);
                hasChanged = true;
            }
        }
        return hasChanged;
    }

    /**
     * Each folder is sorted on its own and appended, so folders A then B give A's sorted run
     * before B's. Conflicts are resolved only after all folders are scanned, since that step
     * clears the map scanFolder reads.
     */
    protected synchronized void reloadResources() {
        resources.clear();
        for (String resPath : context.getSourceFolders()) {
            resources.addAll(scanFolder(resPath));
        }
        resolveConflicts();
    }

    /**
     * The first resource with an online id keeps it unless a later one with another local id has a
     * newer content file. Example: old at 1000 and new at 2000 removes the old and maps the new;
     * at equal times the later one is removed. A missing content file gives lastModified 0, so
     * that resource loses.
     */
    private void resolveConflicts() {
        localIdMap.clear();
        onlineIdMap.clear();
        searchCache.clear();
        // Removal waits for the loop's end, because removing during the for-each would throw
        // ConcurrentModificationException.
        ArrayList<Resource> resToRemove = new ArrayList<Resource>();
        for (Resource res : resources) {
            String localId = res.getLocalId();
            String onlineId = res.getOnlineId();
            if (localId != null) {
                localIdMap.put(localId, res);
            }
            if (onlineId != null) {
                Resource oldRes = onlineIdMap.get(onlineId);
                // TextUtils.equals treats two null local ids as equal, so those duplicates just
                // replace the map entry.
                if (oldRes != null && !TextUtils.equals(oldRes.getLocalId(), localId)) {
                    // local id mismatch with online id: keep the more recently modified one
                    long modified1 = new File(new miui.mihome.resourcebrowser.model.ResourcePaths(oldRes, context).getContentPath()).lastModified();
                    long modified2 = new File(new miui.mihome.resourcebrowser.model.ResourcePaths(res, context).getContentPath()).lastModified();
                    if (modified1 < modified2) {
                        resToRemove.add(oldRes);
                        onlineIdMap.put(onlineId, res);
                    } else {
                        resToRemove.add(res);
                    }
                } else {
                    onlineIdMap.put(onlineId, res);
                }
            }
        }
        // Losers also leave the local-id map and their files are deleted from disk, not just
        // hidden.
        for (Resource res : resToRemove) {
            resources.remove(res);
            String localId = res.getLocalId();
            if (localId != null) {
                localIdMap.remove(localId);
            }
            deleteResourceFiles(res);
        }
    }

    protected boolean isResourceFile(File file) {
        // Files ending in ".temp" are never loaded, nor the folders beside a self-describing
        // kind's files (its data folders). Wallpapers (format 2) are .png and .jpg images.
        String name = file.getName();
        if (name.endsWith(".temp") || (context.isSelfDescribing() && file.isDirectory())) {
            return false;
        }
        return context.getResourceFormat() != 2 || name.endsWith(".png") || name.endsWith(".jpg");
    }

    /**
     * A missing path or a non-directory gives an empty list. A null load is skipped, and a file
     * whose load throws PersistenceException is deleted from disk, ignoring the delete result.
     */
    private List<Resource> scanFolder(String resPath) {
        List<Resource> result = new ArrayList<Resource>();
        File folder = new File(resPath);
        boolean isSpecial = isSpecialType();
        if (folder.exists() && folder.isDirectory()) {
            storage.prepareScan();
            for (File file : folder.listFiles()) {
                if (isResourceFile(file)) {
                    try {
                        Resource downloaded = loadResource(file);
                        if (downloaded != null) {
                            // Incomplete resources of the special type are deleted instead of listed
                            if (isSpecial && !isComplete(downloaded)) {
                                // removeResource also clears the ids and sends a changed or
                                // refreshed notice for each such resource, in the middle of the
                                // scan.
                                removeResource(downloaded);
                            } else {
                                // No null key is ever put, so a null local id never matches and
                                // the freshly loaded instance is used.
                                Resource localRes = localIdMap.get(downloaded.getLocalId());
                                if (localRes != null) {
                                    // Keep the already known instance
                                    localRes.updateFrom(downloaded);
                                } else {
                                    localRes = downloaded;
                                }
                                result.add(localRes);
                            }
                        }
                    } catch (PersistenceException exception) {
                        file.delete();
                    }
                }
            }
        }
        return resourceSorter.sort(result);
    }

    /**
     * A missing entry defaults to -1, which never equals the special value. The cast needs a Long;
     * any other stored type throws ClassCastException.
     */
    private boolean isSpecialType() {
        return ((Long) context.getExtraMeta("EXTRA_CTX_RESOURCE_TYPE", -1L)) == -16L;
    }

    /**
     * Checks stop at the first failure in this order: meta file, product id, content file, sub
     * resources, parent resources; null is incomplete.
     */
    private boolean isComplete(Resource downloaded) {
        if (downloaded != null) {
            miui.mihome.resourcebrowser.model.ResourcePaths meta = new miui.mihome.resourcebrowser.model.ResourcePaths(downloaded, context);
            String metaFilePath = meta.getMetaPath();
            if (TextUtils.isEmpty(metaFilePath) || !new File(metaFilePath).exists()) {
                return false;
            }
            if (TextUtils.isEmpty(downloaded.getProductId())) {
                return false;
            }
            String contentFilePath = meta.getContentPath();
            if (TextUtils.isEmpty(contentFilePath) || !new File(contentFilePath).exists()) {
                return false;
            }
            if (!hasValidRelated(downloaded.getSubResources())) {
                return false;
            }
            if (!hasValidRelated(downloaded.getParentResources())) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Each entry needs an existing meta file; its content file must exist only when the content
     * path is non-empty. An empty list passes.
     */
    private boolean hasValidRelated(List<RelatedResource> list) {
        for (RelatedResource related : list) {
            RelatedResourcePaths subMeta = new RelatedResourcePaths(related, context);
            String metaPath = subMeta.getMetaPath();
            if (TextUtils.isEmpty(metaPath) || !new File(metaPath).exists()) {
                return false;
            }
            String contentPath = subMeta.getContentPath();
            if (!TextUtils.isEmpty(contentPath) && !new File(contentPath).exists()) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * The content file's timestamp replaces the loaded modified time when that file exists; a null
     * from the persister is returned as is.
     */
    public Resource loadResource(File file) throws PersistenceException {
        Resource resource = storage.load(file);
        if (resource != null) {
            File contentFile = new File(new miui.mihome.resourcebrowser.model.ResourcePaths(resource, context).getContentPath());
            if (contentFile.exists()) {
                // Only update the modified time, not the other things.
                resource.setModifiedTime(contentFile.lastModified());
            }
        }
        return resource;
    }

    private void saveResource(File file, Resource resource) throws PersistenceException {
        storage.save(file, resource);
    }

    /**
     * A reload here sends no notice. A cache miss matches under the list's lock, sorts and caches;
     * a cached category skips matching until the next reload clears the cache.
     */
    @Override
    public List<Resource> findResources(String category) {
        if (hasSourceChanges()) {
            reloadResources();
        }
        List<Resource> resultList = searchCache.get(category);
        if (resultList == null) {
            List<Resource> tempList = new ArrayList<Resource>();
        	synchronized (resources)
        	{
	        	for (Resource resource : resources) {
	        		if (resourceMatcher.match(category, resource)) {
	        			tempList.add(resource);
	        		}
	        	}
        	}
            resultList = resourceSorter.sort(tempList);
            searchCache.put(category, resultList);
        }
        // Pruning edits the cached list itself, which is also the list the caller gets. Example:
        // cached [a, b], then removeResource(b) drops b's id, so the next call removes b and
        // returns [a]; with an empty map that check is skipped.
        for (ListIterator<Resource> iterator = resultList.listIterator(); iterator.hasNext();) {
            Resource resource = iterator.next();
            if (localIdMap.size() > 0 && !localIdMap.containsKey(resource.getLocalId())) {
                iterator.remove();
            } else if (context.getResourceFormat() == 2L && !new File(resource.getDownloadPath()).exists()) {
                iterator.remove();
            }
        }
        return resultList;
    }

    /**
     * Answers from the last reload or update without checking for source changes; null for an
     * unknown id.
     */
    @Override
    public Resource getResourceByOnlineId(String resourceCode) {
        return onlineIdMap.get(resourceCode);
    }

    /**
     * Saves the meta file through the persister, then maps the resource under its non-null ids;
     * the list and search cache are left alone. A PersistenceException leaves the maps as they
     * were, sends a refresh notice and returns false.
     */
    @Override
    public boolean updateResource(Resource resource) {
        miui.mihome.resourcebrowser.model.ResourcePaths meta = new miui.mihome.resourcebrowser.model.ResourcePaths(resource, context);
        File metaFile = new File(meta.getMetaPath());
        try {
            // Save meta data
            saveResource(metaFile, resource);
            
            if (resource.getLocalId() != null) {
                localIdMap.put(resource.getLocalId(), resource);
            }
            if (resource.getOnlineId() != null) {
                onlineIdMap.put(resource.getOnlineId(), resource);
            }
            // Notify the controller for further change
            notifyDataChanged();
            return true;
        } catch (PersistenceException exception) {
            notifyDataRefreshed();
            return false;
        }
    }

    /**
     * Deletes files only and ignores each delete result. Unlike removeResource, it leaves the id maps
     * alone and notifies no listener.
     */
    public void deleteResourceFiles(Resource resource) {
        miui.mihome.resourcebrowser.model.ResourcePaths meta = new miui.mihome.resourcebrowser.model.ResourcePaths(resource, context);
        String filePath = meta.getMetaPath();
        if (!TextUtils.isEmpty(filePath)) {
            new File(filePath).delete();
        }
        filePath = meta.getContentPath();
        if (!TextUtils.isEmpty(filePath)) {
            new File(filePath).delete();
        }

        // delete buildInThumbnails and buildInPreviews
        for (String path : resource.getBuildInThumbnails()) {
            new File(path).delete();
        }
        for (String path : resource.getBuildInPreviews()) {
            new File(path).delete();
        }

        // Delete files of sub resources and parent resources
        deleteRelatedFiles(resource.getSubResources());
        deleteRelatedFiles(resource.getParentResources());
    }
    
    /**
     * success ANDs the deletes of the meta and content files, each listed thumbnail and preview,
     * and the parent resources' files; other files swept from those folders do not count. Ids
     * leave the maps either way, but the list keeps the resource; findResources filters it out
     * while the local-id map is non-empty.
     */
    @Override
    public boolean removeResource(Resource resource) {
        boolean success = true;
        miui.mihome.resourcebrowser.model.ResourcePaths meta = new miui.mihome.resourcebrowser.model.ResourcePaths(resource, context);
        String filePath = meta.getMetaPath();
        if (!TextUtils.isEmpty(filePath)) {
            success &= new File(filePath).delete();
        }
        filePath = meta.getContentPath();
        if (!TextUtils.isEmpty(filePath)) {
            success &= new File(filePath).delete();
        }
        // delete buildInThumbnails folder
        File folder = null;
        // Only the first thumbnail's folder is swept: with /t/1.png and /t/2.png both are deleted
        // and counted, then /t is emptied and deleted.
        for (String path : resource.getBuildInThumbnails()) {
            if (folder == null) {
                folder = new File(path).getParentFile(); 
            }
            success &= new File(path).delete();
        }
        if (folder != null) {
            // File.delete removes a directory only when it is empty, so its files go first;
            // listFiles gives null once the folder is gone. Subfolders are not entered.
            File[] files = folder.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
            folder.delete();
        }
        // delete buildInPreviews folder
        folder = null;
        for (String path : resource.getBuildInPreviews()) {
            if (folder == null) {
                folder = new File(path).getParentFile();
            }
            success &= new File(path).delete();
        }
        if (folder != null) {
            File[] files = folder.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
            folder.delete();
        }

        // Delete files of sub resources and parent resources;
        // the result for the sub resources is not reported
        deleteRelatedFiles(resource.getSubResources());
        success &= deleteRelatedFiles(resource.getParentResources());
        
        if (resource.getLocalId() != null) {
            localIdMap.remove(resource.getLocalId());
        }
        if (resource.getOnlineId() != null) {
            onlineIdMap.remove(resource.getOnlineId());
        }
        // Notify the controller for further change
        if (success) {
            notifyDataChanged();
        } else {
            notifyDataRefreshed();
        }
        return success;
    }

    /**
     * Holds the list's lock while iterating; &= still runs every delete after a failure. Empty
     * paths are skipped, and an empty list gives true.
     */
    private boolean deleteRelatedFiles(List<RelatedResource> list) {
        synchronized (list) {
            boolean success = true;
            for (RelatedResource related : list) {
                RelatedResourcePaths subMeta = new RelatedResourcePaths(related, context);
                String metaPath = subMeta.getMetaPath();
                if (!TextUtils.isEmpty(metaPath)) {
                    success &= new File(metaPath).delete();
                }
                String contentPath = subMeta.getContentPath();
                if (!TextUtils.isEmpty(contentPath)) {
                    success &= new File(contentPath).delete();
                }
            }
            return success;
        }
    }
}
