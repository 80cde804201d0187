/*
 * Imports a downloaded resource package into local storage, following the resource format of a
 * ResourceContext. doImport binds the context and a LegacyDataParser persister, then picks a path.
 * Format 1 unzips into a temp folder, applies description.xml, copies preview images, turns every
 * extracted file into a related sub-resource and, on success, writes an index file. Formats 4 and
 * 5 unzip and move the one entry named after the context's resource code to the content path. Both
 * paths remove the temp folder and save the parent's metadata. The protected helpers read the
 * context and persistence fields, so they depend on doImport having set them first.
 */
package miui.mihome.resourcebrowser.controller;

import android.util.Log;

import com.miui.home.prefs.ShellUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipException;

import miui.mihome.resourcebrowser.ImportHandler;
import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.controller.util.IdGenerator;
import miui.mihome.resourcebrowser.controller.util.UuidGenerator;
import miui.mihome.resourcebrowser.controller.local.LegacyDataParser;
import miui.mihome.resourcebrowser.controller.local.PersistenceException;
import miui.mihome.resourcebrowser.controller.local.ResourcePersister;
import miui.mihome.resourcebrowser.model.RelatedResource;
import miui.mihome.resourcebrowser.model.RelatedResourcePaths;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourcePaths;
import miui.mihome.resourcebrowser.util.ResourceHelper;
import miui.mihome.resourcebrowser.util.ZipEntryListener;
import miui.mihome.task.FileOps;

public class ResourceImporter implements ImportHandler {
    protected ResourceContext baseContext;
    /**
     * Supplies local ids for resources and sub-resources that arrive without one.
     */
    protected IdGenerator localIdGenerator = new UuidGenerator();
    protected ResourcePersister persistence;
    /**
     * Context of the import in progress. doImport replaces it on every call, while baseContext
     * stays the one given to the constructor.
     */
    protected ResourceContext context;

    public ResourceImporter(ResourceContext resourceContext) {
        this.baseContext = resourceContext;
    }

    public boolean importResource(Resource resource) {
        return doImport(resource, this.baseContext);
    }

    public boolean doImport(Resource resource, ResourceContext resourceContext) {
        boolean imported;
        // Both fields are reset per call, so one importer can run imports under different contexts
        // one after another.
        this.context = resourceContext;
        this.persistence = new LegacyDataParser(this.context);
        // The resource format of the context decides how the downloaded package is imported
        switch (this.context.getResourceFormat()) {
            case 1:
                imported = importFolderResource(resource);
                break;
            case 2:
                imported = handleFormat2(resource);
                break;
            case 3:
                imported = handleFormat3(resource);
                break;
            case 4:
                imported = handleFormat4(resource);
                break;
            case 5:
                imported = handleFormat5(resource);
                break;
            // Any format other than 1 to 5 is reported as a failed import.
            default:
                imported = false;
                break;
        }
        return imported;
    }

    protected String extractToTemp(Resource resource) {
        String downloadFolder = this.context.getDownloadFolder();
        // Example: download folder /d/ and online id 42 give /d/.temp/42/. Without an online id,
        // the download's file name is used in place of the id.
        String tempFolder = downloadFolder + ".temp/";
        tempFolder = FileOps.addTrailingSeparator(resource.getOnlineId() != null ? tempFolder + resource.getOnlineId() : tempFolder + ResourceHelper.getFileName(resource.getDownloadPath()));
        try {
            ZipEntryListener unzipCallback = new ResourceUnzipListener(this);
            ResourceHelper.extractZip(resource.getDownloadPath(), tempFolder, unzipCallback);
            return tempFolder;
        } catch (ZipException e) {
            e.printStackTrace();
            // An empty download is no archive at all, so it is removed
            File file = new File(resource.getDownloadPath());
            if (file.length() == 0) {
                file.delete();
            }
            return null;
        } catch (Exception e2) {
            e2.printStackTrace();
            return null;
        }
    }

    protected Resource prepareResource(File folder, Resource resource) {
        String newLocalId;
        // An existing local id is kept, so a re-import keeps the id it already had; otherwise a
        // new one is generated.
        String localId = resource.getLocalId();
        if (localId != null) {
            newLocalId = localId;
        } else {
            newLocalId = this.localIdGenerator.generateId();
        }
        resource.setLocalId(newLocalId);
        // Hash and size describe the downloaded archive, not the extracted files.
        localId = ResourceHelper.getFileHash(resource.getDownloadPath());
        resource.setHash(localId);
        resource.setSize(new File(resource.getDownloadPath()).length());
        File descriptionFile = new File(folder, "description.xml");
        if (descriptionFile.exists()) {
            applyDescription(resource, ResourceHelper.parseXmlFile(descriptionFile));
            // Deleting it matters in the folder path: importFiles later imports every regular file
            // left in the folder as a sub-resource, and description.xml would otherwise become
            // one.
            descriptionFile.delete();
        }
        // Previews go to the build-in image folder of the local id set above, so the id must be
        // assigned before this step.
        copyPreviews(folder, getBuildInImagePath(resource.getLocalId()), resource, this.context.getBuildInImagePrefixes());
        return resource;
    }

    protected void applyDescription(Resource resource, Map<String, String> map) {
        resource.setTitle((String) map.get("title"));
        resource.setDescription((String) map.get("description"));
        resource.setAuthor((String) map.get("author"));
        resource.setDesigner((String) map.get("designer"));
        resource.setVersion((String) map.get("version"));
        // The platform falls back to uiVersion, and a missing or non-numeric value gives 0.
        // Example: no platform and uiVersion "3" give 3, while "v3" gives 0.
        String platformValue = (String) map.get("platform");
        if (platformValue == null) {
            platformValue = (String) map.get("uiVersion");
        }
        int platform;
        try {
            platform = platformValue == null ? 0 : Integer.parseInt(platformValue);
        } catch (NumberFormatException e) {
            platform = 0;
        }
        resource.setPlatform(platform);
    }

    protected void copyPreviews(File folder, String imageFolder, Resource resource, List<String> prefixes) {
        // Lists are cleared first, so a repeated import does not pile up old paths; without a
        // preview folder the resource ends up with none.
        resource.clearBuildInThumbnails();
        resource.clearBuildInPreviews();
        File previewFolder = new File(folder, "preview");
        if (previewFolder.exists() && previewFolder.isDirectory()) {
            new File(imageFolder).mkdirs();
            // For each prefix, the .jpg series is scanned before the .png series, and both are
            // added.
            for (String prefix : prefixes) {
                copyPreviewImages(previewFolder, imageFolder, resource, prefix, ".jpg");
                copyPreviewImages(previewFolder, imageFolder, resource, prefix, ".png");
            }
        }
    }

    protected void copyPreviewImages(File previewFolder, String imageFolder, Resource resource, String prefix, String extension) {
        int i = 0;
        // Preview images are numbered from 0 on; the first missing number ends the scan
        while (true) {
            File image = new File(previewFolder, prefix + i + extension);
            if (image.exists() && !image.isDirectory()) {
                // The recorded path is the copy's path in imageFolder, which must end with a
                // separator, as getBuildInImagePath ensures. Example with prefix p_ and .jpg:
                // p_0.jpg and p_1.jpg are taken, and p_3.jpg is skipped if p_2.jpg is missing.
                String imagePath = imageFolder + image.getName();
                resource.addBuildInThumbnail(imagePath);
                resource.addBuildInPreview(imagePath);
                ShellUtils.copy(image.getAbsolutePath(), imagePath);
                i++;
            } else {
                return;
            }
        }
    }

    protected String getBuildInImagePath(String localId) {
        // Example: build-in image folder /b/ and local id abc give /b/abc/; the trailing separator
        // lets file names be appended directly.
        return FileOps.addTrailingSeparator(this.context.getBuildInImageFolder() + localId);
    }

    protected boolean saveResourceMeta(Resource resource) {
        // Only a PersistenceException maps to false; any other exception from writing reaches the
        // caller.
        ResourcePaths resourceMeta = new ResourcePaths(resource, this.context);
        File file = new File(resourceMeta.getMetaPath());
        try {
            file.getParentFile().mkdirs();
            writeMeta(file, resource);
            return true;
        } catch (PersistenceException e) {
            return false;
        }
    }

    protected boolean saveRelatedMeta(Resource resource, String resourceCode) {
        // The RelatedResource is built only to derive a meta path from this resource's local id
        // and the code; the resource itself is what gets written there.
        RelatedResource relatedResource = new RelatedResource();
        relatedResource.setLocalId(resource.getLocalId());
        relatedResource.setResourceCode(resourceCode);
        RelatedResourcePaths relatedMeta = new RelatedResourcePaths(relatedResource, this.context);
        File file = new File(relatedMeta.getMetaPath());
        try {
            file.getParentFile().mkdirs();
            writeMeta(file, resource);
            return true;
        } catch (PersistenceException e) {
            return false;
        }
    }

    private void writeMeta(File file, Resource resource) throws PersistenceException {
        // persistence is the LegacyDataParser created by doImport, so this needs a prior doImport
        // call.
        this.persistence.save(file, resource);
    }

    protected boolean importFolderResource(Resource resource) {
        boolean success = true;
        String extractToTemp = extractToTemp(resource);
        if (extractToTemp == null) {
            return false;
        }
        File file = new File(extractToTemp);
        if (file.isDirectory()) {
            resource = prepareResource(file, resource);
            // The parent's content path gets an empty file stamped with the current time, because
            // the package's files are stored as sub-resources instead.
            touchFile(new ResourcePaths(resource, this.context).getContentPath());
            ResourceHelper.processImportedResource(resource, this.context);
            if (!importFiles(file, resource)) {
                success = false;
            }
            // The temp folder is removed whether or not every sub-resource imported.
            FileOps.deleteRecursively(file);
            if (success) {
                // The index file is named after the download's hash and holds the local id. It is
                // written only when all sub-imports succeeded, while the meta below is saved in
                // both cases.
                writeIndexFile(this.context.getIndexFolder() + ResourceHelper.getFileHash(resource.getDownloadPath()), resource.getLocalId());
            }
            saveResourceMeta(resource);
        }
        return success;
    }

    protected boolean touchFile(String path) {
        try {
            File file = new File(path);
            // An existing file is deleted and recreated, so it ends up empty with a fresh
            // modification time.
            if (file.exists()) {
                file.delete();
            }
            file.getParentFile().mkdirs();
            file.createNewFile();
            file.setLastModified(System.currentTimeMillis());
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    protected boolean writeIndexFile(String path, String localId) {
        boolean written = false;
        BufferedWriter bufferedWriter = null;
        try {
            File file = new File(path);
            file.getParentFile().mkdirs();
            file.createNewFile();
            // FileWriter truncates earlier content, so the file holds just this local id.
            bufferedWriter = new BufferedWriter(new FileWriter(file), 1024);
            bufferedWriter.write(localId);
            written = true;
        } catch (IOException e) {
            Log.e("ImportManager", "write to " + localId + "to IndexFile exception : " + e);
        } finally {
            // flush runs in a try whose finally closes the writer, so close still happens if
            // flushing fails. Such errors are only logged, and the result reflects the write
            // alone.
            if (bufferedWriter != null) {
                try {
                    try {
                        bufferedWriter.flush();
                    } finally {
                        bufferedWriter.close();
                    }
                } catch (IOException e2) {
                    Log.e("ImportManager", "there is someting wrong in closing BufferedWriter :" + e2);
                }
            }
        }
        return written;
    }

    protected boolean importFiles(File folder, Resource resource) {
        // The base readDescription returns an empty map, so here only the second loop does work.
        // An override can map file names to resource codes, and files moved by the first loop are
        // no longer there when listFiles runs.
        Map<String, String> readDescription = readDescription(folder);
        boolean success = true;
        for (String name : readDescription.keySet()) {
            File file = new File(folder, name);
            if (file.exists() && !importSubResource(folder, file, resource, (String) readDescription.get(name))) {
                success = false;
            }
        }
        for (File file : folder.listFiles()) {
            // Each regular file left in the folder is imported with its own file name as resource
            // code; directories such as preview are skipped.
            if (file.isFile() && !importSubResource(folder, file, resource, file.getName())) {
                success = false;
            }
        }
        return success;
    }

    protected Map<String, String> readDescription(File folder) {
        // Hook for pairs of file name and resource code; empty in this class.
        return new HashMap();
    }

    protected boolean importSubResource(File folder, File file, Resource resource, String resourceCode) {
        Resource buildSubResource = buildSubResource(folder, file, resource, resourceCode);
        // A link with the same code is reused; otherwise a new link carrying the built
        // sub-resource's local id is added to the parent.
        RelatedResource findSubResource = findSubResource(resourceCode, resource.getSubResources());
        if (findSubResource == null) {
            RelatedResource relatedResource = new RelatedResource();
            relatedResource.setLocalId(buildSubResource.getLocalId());
            relatedResource.setResourceCode(resourceCode);
            resource.addSubResources(relatedResource);
            findSubResource = relatedResource;
        }
        RelatedResourcePaths relatedMeta = new RelatedResourcePaths(findSubResource, this.context);
        File contentFile = new File(relatedMeta.getContentPath());
        contentFile.getParentFile().mkdirs();
        // Old content is deleted first because File.renameTo may fail when the target already
        // exists.
        contentFile.delete();
        file.renameTo(contentFile);
        // The sub-resource's meta is written to the path derived from its local id and this code.
        saveRelatedMeta(buildSubResource, resourceCode);
        return true;
    }

    protected Resource buildSubResource(File folder, File file, Resource resource, String resourceCode) {
        Resource subResource = new Resource();
        RelatedResource findSubResource = findSubResource(resourceCode, resource.getSubResources());
        if (findSubResource != null) {
            ResourcePersister persister = new LegacyDataParser(this.context);
            try {
                // Stored meta for an existing link is loaded, so its earlier values carry over. A
                // load error is printed, and the fresh Resource is used instead.
                Resource loaded = persister.load(new File(new RelatedResourcePaths(findSubResource, this.context).getMetaPath()));
                if (loaded != null) {
                    subResource = loaded;
                }
            } catch (PersistenceException e) {
                e.printStackTrace();
            }
        }
        // The parent's title, version, download path and other shared fields then overwrite
        // whatever was loaded.
        copyFields(subResource, resource);
        String localId = subResource.getLocalId();
        if (localId == null) {
            // The local id comes from the loaded meta first, then from the existing link, then
            // from a newly generated id.
            localId = findSubResource != null ? findSubResource.getLocalId() : this.localIdGenerator.generateId();
        }
        subResource.setLocalId(localId);
        subResource.setHash(ResourceHelper.getFileHash(file.getAbsolutePath()));
        subResource.setSize(file.length());
        // Sub-resource previews are files with the prefix preview_<code>_, and they are stored in
        // the parent's image folder, not in a folder of their own.
        copyPreviews(folder, getBuildInImagePath(resource.getLocalId()), subResource, getPreviewPrefixes(resourceCode));
        // The parent link uses the context's resource code and is added only if absent, so
        // re-imports do not duplicate it.
        if (findSubResource(getResourceCode(), subResource.getParentResources()) == null) {
            RelatedResource parentResource = new RelatedResource();
            parentResource.setLocalId(resource.getLocalId());
            parentResource.setResourceCode(getResourceCode());
            subResource.addParentResources(parentResource);
        }
        return subResource;
    }

    protected RelatedResource findSubResource(String resourceCode, List<RelatedResource> list) {
        // The first match by code wins, and null means no match. resourceCode must not be null,
        // since equals is called on it.
        for (RelatedResource relatedResource : list) {
            if (resourceCode.equals(relatedResource.getResourceCode())) {
                return relatedResource;
            }
        }
        return null;
    }

    protected String getResourceCode() {
        return this.context.getResourceCode();
    }

    protected void copyFields(Resource target, Resource source) {
        target.setProductId(source.getProductId());
        target.setDownloadPath(source.getDownloadPath());
        target.setPlatform(source.getPlatform());
        target.setUpdatedTime(source.getUpdatedTime());
        target.setTitle(source.getTitle());
        target.setDescription(source.getDescription());
        target.setAuthor(source.getAuthor());
        target.setDesigner(source.getDesigner());
        target.setVersion(source.getVersion());
        target.setDownloadCount(source.getDownloadCount());
        target.setExtraMeta(source.getExtraMeta());
    }

    protected List<String> getPreviewPrefixes(String resourceCode) {
        List<String> arrayList = new ArrayList();
        // Example: code abc gives the single prefix preview_abc_.
        arrayList.add("preview_" + resourceCode + "_");
        return arrayList;
    }

    protected boolean handleFormat3(Resource resource) {
        return true;
    }

    protected boolean handleFormat2(Resource resource) {
        return true;
    }

    /**
     * Formats 4 and 5 share the same archive import.
     */
    protected boolean handleFormat4(Resource resource) {
        return importArchive(resource);
    }

    protected boolean handleFormat5(Resource resource) {
        return importArchive(resource);
    }

    protected boolean importArchive(Resource resource) {
        boolean success = true;
        String extractToTemp = extractToTemp(resource);
        if (extractToTemp == null) {
            return false;
        }
        File file = new File(extractToTemp);
        if (file.isDirectory()) {
            // Only the extracted entry named after the context's resource code becomes the
            // content; every other extracted file is dropped with the temp folder.
            File contentSource = new File(file, this.context.getResourceCode());
            // prepareResource runs before the temp folder is deleted, because it reads
            // description.xml and the preview folder from it.
            resource = prepareResource(file, resource);
            ResourcePaths resourceMeta = new ResourcePaths(resource, this.context);
            File contentFile = new File(resourceMeta.getContentPath());
            contentFile.getParentFile().mkdirs();
            contentFile.delete();
            contentSource.renameTo(contentFile);
            FileOps.deleteRecursively(file);
            saveResourceMeta(resource);
        }
        return success;
    }
}
