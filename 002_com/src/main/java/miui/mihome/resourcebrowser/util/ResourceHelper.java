/*
 * Static helpers for the resource browser. They fill a ResourceContext with folders, formats and
 * activity names taken from an intent and from defaults, copy streams and ZIP entries to disk with
 * optional SHA-1 hashes, turn content and file URIs into paths, and compute display strings, list
 * cell sizes, dialogs and toasts. Calls share state through static caches: file hashes keyed by
 * path, short file names, and media durations. The hash cache is read from a serialized file when
 * the class initialises, pruned of vanished files, and handed to a delayed runnable on the main
 * looper after each change. Class initialisation calls ResourceBrowser.getInstance(), so the first
 * use of any member triggers that read.
 */
package miui.mihome.resourcebrowser.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.FileUtils;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.widget.Toast;

import ixtavex.android.app.AlertDialog;

import com.android.thememanager.util.ThemeHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import miui.mihome.task.FileOps;
import miui.mihome.task.StorageEnv;
import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.ResourceBrowser;
import miui.mihome.resourcebrowser.StoragePaths;
import miui.mihome.resourcebrowser.activity.ResourceBrowserActivity;
import miui.mihome.resourcebrowser.activity.ResourceBrowserActivity2;
import miui.mihome.resourcebrowser.activity.ResourceDetailActivity;
import miui.mihome.resourcebrowser.activity.ResourceSearchListActivity;
import miui.mihome.resourcebrowser.activity.ResourceWebActivity;
import miui.mihome.resourcebrowser.controller.local.LegacyDataParser;
import miui.mihome.resourcebrowser.controller.local.PersistenceException;
import miui.mihome.resourcebrowser.controller.local.ResourceParser;
import miui.mihome.resourcebrowser.model.PathEntry;
import miui.mihome.resourcebrowser.model.RelatedResource;
import miui.mihome.resourcebrowser.model.RelatedResourcePaths;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourcePaths;

import normerio.miui.os.Environment;

/**
 * Utility Method collections for resource handling, UI effects...
 */
public class ResourceHelper implements StoragePaths {
    /**
     * The serialized hash cache in the app's files directory. It stays null when no application
     * context existed at class load, and then storeFileHash never schedules a save.
     */
    static File hashCacheFile;
    /**
     * Maps each path to its cached hash together with the file's modified time and size.
     * storeFileHash and getFileHash synchronize on the map itself when they touch it.
     */
    protected static Map<String, ResourceHelper$FileHash> fileHashes;
    /**
     * Maps a path to the short name getFileName derived from it, holding at most 50 entries and
     * evicting the least recently used.
     */
    private static LruCache<String, String> nameCache = new LruCache<>(50);
    /**
     * A main-looper handler for saveRunnable. storeFileHash cancels and reposts the runnable so it
     * runs 5 seconds after the latest change.
     */
    private static Handler saveHandler;
    private static Runnable saveRunnable;
    /**
     * Maps each path to the duration getMediaDuration obtained from MediaPlayer, in milliseconds.
     * Entries are never removed.
     */
    private static Map<String, Long> durationCache;

    static {
        // The static initialiser reads a Java-serialized map. A missing file is ignored silently;
        // any other failure, such as corrupt data or an unknown class, is printed and leaves
        // fileHashes null.
        Context context = ResourceBrowser.getInstance().getApplicationContext();
        if (context != null) {
            hashCacheFile = new File(context.getFilesDir(), "FileHashCache");
            FileInputStream fileInput = null;
            try {
                fileInput = new FileInputStream(hashCacheFile);
                ObjectInputStream objInput = new ObjectInputStream(fileInput);
                fileHashes = (Map<String, ResourceHelper$FileHash>) objInput.readObject();
                objInput.close();
            } catch (FileNotFoundException e) {
            } catch (Exception e2) {
                e2.printStackTrace();
            } finally {
                if (fileInput != null) {
                    try {
                        fileInput.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        // Falls back to an empty map when there was no context, no file or a read error, so
        // fileHashes is never null after this point.
        if (fileHashes == null) {
            fileHashes = new HashMap<>();
        }

        // Drop cached hashes of files that no longer exist
        ArrayList<String> deleteList = new ArrayList<>();
        // Names are collected here and removed in the next loop, because removing from the map
        // while iterating its key set with for-each would throw ConcurrentModificationException.
        for (String name : fileHashes.keySet()) {
            File file = new File(name);
            if (!file.exists()) {
                deleteList.add(name);
            }
        }

        for (String name : deleteList) {
            fileHashes.remove(name);
        }

        // The handler is bound to the main looper, so saveRunnable runs on the main thread
        // whichever thread stored a hash.
        saveHandler = new Handler(Looper.getMainLooper());
        saveRunnable = new CacheFileWriter();
        durationCache = new HashMap<>();
    }

    /**
     * The private constructor means only the static members are used.
     */
    private ResourceHelper() {
    }

    /**
     * Fills every unset field of resourceContext and returns that same object. Each default is
     * guarded by a null or zero check, so values the caller set beforehand win. Action-specific
     * settings come first and generic defaults follow; within those, the base folders are set
     * before the folders derived from them, so this order must be kept. Example: a plain launch
     * with nothing set gets format 4, code "zip", extension ".zip", display type 1 and 30 items
     * per page.
     */
    public static ResourceContext buildResourceContext(ResourceContext resourceContext, Intent intent, Context context) {
        boolean showSilent;
        boolean showDefault;
        String action = intent.getAction();
        if (RingtoneManager.ACTION_RINGTONE_PICKER.equals(action)) {
            resourceContext.setPicker(true);
            resourceContext.setResourceFormat(3);
            resourceContext.setDisplayType(4);
            resourceContext.setCategorySupported(true);
            resourceContext.setResourceTitle(intent.getStringExtra(RingtoneManager.EXTRA_RINGTONE_TITLE));
            // showSilent and showDefault are true when the intent lacks these extras, and both are
            // copied into the extra meta.
            showSilent = intent.getBooleanExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
            showDefault = intent.getBooleanExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
            resourceContext.putExtraMeta(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, showSilent);
            resourceContext.putExtraMeta(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, showDefault);
            Uri existingUri = (Uri) intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI);
            Uri defaultUri = (Uri) intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI);
            if (existingUri != null) {
                resourceContext.setCurrentUsingPath(resolveUriPath(context, existingUri, !existingUri.equals(defaultUri)));
            }
            if (showDefault && defaultUri != null) {
                resourceContext.putExtraMeta(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, defaultUri.toString());
            }
            // A missing type extra means TYPE_ALL, which searches the folders of all three kinds.
            int ringtoneType = intent.getIntExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALL);
            resourceContext.putExtraMeta(RingtoneManager.EXTRA_RINGTONE_TYPE, ringtoneType);
            // Ringtone folders are set here only when the caller supplied no source folders.
            if (resourceContext.getSourceFolders() == null) {
                List paths = new ArrayList();
                String downloadPath;
                String metaPath;
                String contentPath;
                String rightsPath;
                String buildInImagePath;
                String indexPath;
                String asyncImportPath;
                // Each known type searches three places in this order: a storage folder from
                // StoragePaths, then /data/media, then /system/media. TYPE_ALL searches all nine
                // and uses the ringtone download and data folders. Any other type leaves the list
                // empty and every folder null, so the generic code below replaces the empty source
                // list and fills each folder from the base data folder.
                switch (ringtoneType) {
                    case RingtoneManager.TYPE_RINGTONE:
                        paths.add(RINGTONE_DIR_1A);
                        paths.add("/data/media/audio/ringtones/");
                        paths.add("/system/media/audio/ringtones/");
                        downloadPath = RINGTONE_DIR_2A;
                        metaPath = RINGTONE_DIR_3A;
                        contentPath = RINGTONE_DIR_4A;
                        rightsPath = RINGTONE_DIR_5A;
                        buildInImagePath = RINGTONE_DIR_6A;
                        indexPath = RINGTONE_DIR_7A;
                        asyncImportPath = RINGTONE_DIR_8A;
                        break;
                    case RingtoneManager.TYPE_NOTIFICATION:
                        paths.add(RINGTONE_DIR_1B);
                        paths.add("/data/media/audio/notifications/");
                        paths.add("/system/media/audio/notifications/");
                        downloadPath = RINGTONE_DIR_2B;
                        metaPath = RINGTONE_DIR_3B;
                        contentPath = RINGTONE_DIR_4B;
                        rightsPath = RINGTONE_DIR_5B;
                        buildInImagePath = RINGTONE_DIR_6B;
                        indexPath = RINGTONE_DIR_7B;
                        asyncImportPath = RINGTONE_DIR_8B;
                        break;
                    case RingtoneManager.TYPE_ALARM:
                        paths.add(RINGTONE_DIR_1C);
                        paths.add("/data/media/audio/alarms/");
                        paths.add("/system/media/audio/alarms/");
                        downloadPath = RINGTONE_DIR_2C;
                        metaPath = RINGTONE_DIR_3C;
                        contentPath = RINGTONE_DIR_4C;
                        rightsPath = RINGTONE_DIR_5C;
                        buildInImagePath = RINGTONE_DIR_6C;
                        indexPath = RINGTONE_DIR_7C;
                        asyncImportPath = RINGTONE_DIR_8C;
                        break;
                    case RingtoneManager.TYPE_ALL:
                        paths.add(RINGTONE_DIR_1A);
                        paths.add(RINGTONE_DIR_1B);
                        paths.add(RINGTONE_DIR_1C);
                        paths.add("/data/media/audio/ringtones/");
                        paths.add("/data/media/audio/notifications/");
                        paths.add("/data/media/audio/alarms/");
                        paths.add("/system/media/audio/ringtones/");
                        paths.add("/system/media/audio/notifications/");
                        paths.add("/system/media/audio/alarms/");
                        downloadPath = RINGTONE_DIR_2A;
                        metaPath = RINGTONE_DIR_3A;
                        contentPath = RINGTONE_DIR_4A;
                        rightsPath = RINGTONE_DIR_5A;
                        buildInImagePath = RINGTONE_DIR_6A;
                        indexPath = RINGTONE_DIR_7A;
                        asyncImportPath = RINGTONE_DIR_8A;
                        break;
                    default:
                        downloadPath = null;
                        metaPath = null;
                        contentPath = null;
                        rightsPath = null;
                        buildInImagePath = null;
                        indexPath = null;
                        asyncImportPath = null;
                        break;
                }
                resourceContext.setSourceFolders(paths);
                resourceContext.setDownloadFolder(downloadPath);
                resourceContext.setMetaFolder(metaPath);
                resourceContext.setContentFolder(contentPath);
                resourceContext.setRightsFolder(rightsPath);
                resourceContext.setBuildInImageFolder(buildInImagePath);
                resourceContext.setIndexFolder(indexPath);
                resourceContext.setAsyncImportFolder(asyncImportPath);
            }
        } else if (Intent.ACTION_SET_WALLPAPER.equals(action)) {
            resourceContext.setPicker(false);
            resourceContext.setDisplayType(6);
            resourceContext.setCategorySupported(true);
            if (resourceContext.getSourceFolders() == null) {
                List paths = new ArrayList();
                paths.add(WALLPAPER_DIR_1A);
                paths.add("/data/media/wallpaper/");
                paths.add("/system/media/wallpaper/");
                resourceContext.setSourceFolders(paths);
                resourceContext.setDownloadFolder(WALLPAPER_DIR_2A);
                resourceContext.setMetaFolder(WALLPAPER_DIR_3A);
                resourceContext.setContentFolder(WALLPAPER_DIR_4A);
                resourceContext.setRightsFolder(WALLPAPER_DIR_5A);
                resourceContext.setBuildInImageFolder(WALLPAPER_DIR_6A);
                resourceContext.setIndexFolder(WALLPAPER_DIR_7A);
                resourceContext.setAsyncImportFolder(WALLPAPER_DIR_8A);
            }
        } else if ("android.intent.action.SET_LOCKSCREEN_WALLPAPER".equals(action)) {
            resourceContext.setPicker(false);
            resourceContext.setDisplayType(9);
            resourceContext.setCategorySupported(true);
            if (resourceContext.getSourceFolders() == null) {
                List paths = new ArrayList();
                paths.add(WALLPAPER_DIR_1B);
                paths.add("/data/media/lockscreen/");
                paths.add("/system/media/lockscreen/");
                resourceContext.setSourceFolders(paths);
                resourceContext.setDownloadFolder(WALLPAPER_DIR_2B);
                resourceContext.setMetaFolder(WALLPAPER_DIR_3B);
                resourceContext.setContentFolder(WALLPAPER_DIR_4B);
                resourceContext.setRightsFolder(WALLPAPER_DIR_5B);
                resourceContext.setBuildInImageFolder(WALLPAPER_DIR_6B);
                resourceContext.setIndexFolder(WALLPAPER_DIR_7B);
                resourceContext.setAsyncImportFolder(WALLPAPER_DIR_8B);
            }
        } else if ("android.intent.action.PICK_RESOURCE".equals(action) || "android.intent.action.PICK_GADGET".equals(action)) {
            resourceContext.setPicker(true);
            resourceContext.setCurrentUsingPath(intent.getStringExtra("REQUEST_CURRENT_USING_PATH"));
            resourceContext.setTrackId(intent.getStringExtra("REQUEST_TRACK_ID"));
        } else {
            // Any other action browses without picking, and every remaining field comes from the
            // defaults below.
            resourceContext.setPicker(false);
        }
        // Zero means unset for these int fields, so a caller cannot keep a page size of 0 or a
        // display type of 0.
        if (resourceContext.getPageItemCount() == 0) {
            resourceContext.setPageItemCount(30);
        }
        if (resourceContext.getDisplayType() == 0) {
            resourceContext.setDisplayType(1);
        }
        // When the ringtone picker's intent carried no title extra, the title set above is null
        // and this default string resource is used instead.
        if (resourceContext.getResourceTitle() == null) {
            resourceContext.setResourceTitle(context.getString(2131493668));
        }
        if (resourceContext.getResourceFormat() == 0) {
            resourceContext.setResourceFormat(4);
        }
        // Stamp, code and extension are each derived from the format independently, so a caller
        // may override one and keep the others. Example: format 2 gives "WallpaperUnion",
        // "wallpaper" and ".jpg". A format outside 1 to 5 leaves all three null.
        if (resourceContext.getResourceStamp() == null) {
            switch (resourceContext.getResourceFormat()) {
                case 1:
                    resourceContext.setResourceStamp("BundleUnion");
                    break;
                case 2:
                    resourceContext.setResourceStamp("WallpaperUnion");
                    break;
                case 3:
                    resourceContext.setResourceStamp("RingtoneUnion");
                    break;
                case 4:
                    resourceContext.setResourceStamp("ZipUnion");
                    break;
                case 5:
                    resourceContext.setResourceStamp("OtherUnion");
                    break;
            }
        }
        if (resourceContext.getResourceCode() == null) {
            switch (resourceContext.getResourceFormat()) {
                case 1:
                    resourceContext.setResourceCode("bundle");
                    break;
                case 2:
                    resourceContext.setResourceCode("wallpaper");
                    break;
                case 3:
                    resourceContext.setResourceCode("ringtone");
                    break;
                case 4:
                    resourceContext.setResourceCode("zip");
                    break;
                case 5:
                    resourceContext.setResourceCode("other");
                    break;
            }
        }
        if (resourceContext.getResourceExtension() == null) {
            switch (resourceContext.getResourceFormat()) {
                case 1:
                    resourceContext.setResourceExtension(".zip");
                    break;
                case 2:
                    resourceContext.setResourceExtension(".jpg");
                    break;
                case 3:
                    resourceContext.setResourceExtension(".mp3");
                    break;
                case 4:
                    resourceContext.setResourceExtension(".zip");
                    break;
                case 5:
                    resourceContext.setResourceExtension(".mrf");
                    break;
            }
        }
        // An empty prefix list counts as unset. The prefix follows the resource code, e.g.
        // "preview_ringtone_" for code "ringtone".
        if (resourceContext.getBuildInImagePrefixes() == null || resourceContext.getBuildInImagePrefixes().size() == 0) {
            resourceContext.setBuildInImagePrefixes(Arrays.asList("preview_" + resourceContext.getResourceCode() + "_"));
        }
        // From here on showSilent no longer holds the picker flag, whose value is already in the
        // extra meta; it is reset and set again only for format 1.
        showSilent = false;
        // Each base string ends with a separator so that names can be appended directly. Example
        // for code "zip" with storage root S: download S/zip/, base data S/zip/.data/, meta
        // S/zip/.data/meta/, image cache S/.cache/resource/zip/, thumbnails
        // S/.cache/resource/zip/thumbnail/.
        String extDir = FileOps.addTrailingSeparator(Environment.getMIUIStorageDirectory().getAbsolutePath());
        String cacheDir = FileOps.addTrailingSeparator(context.getCacheDir().getAbsolutePath());
        String metaFolder = FileOps.addTrailingSeparator(resourceContext.getResourceCode());
        // Bundles keep their data in per-code subfolders
        if (resourceContext.getResourceFormat() == 1) {
            showSilent = true;
        }
        if (resourceContext.getDownloadFolder() == null) {
            resourceContext.setDownloadFolder(extDir + metaFolder);
        }
        // The base data folder is built from the storage root and the code, not from the download
        // folder, so a caller's own download folder does not move it.
        if (resourceContext.getBaseDataFolder() == null) {
            resourceContext.setBaseDataFolder(extDir + metaFolder + ".data/");
        }
        if (resourceContext.getBaseDataCacheFolder() == null) {
            resourceContext.setBaseDataCacheFolder(cacheDir + metaFolder);
        }
        if (resourceContext.getBaseImageCacheFolder() == null) {
            resourceContext.setBaseImageCacheFolder(extDir + ".cache/resource/" + metaFolder);
        }
        // This runs after the download and base data folders are set, because the default source
        // folder reads one of them. An empty list left by the ringtone branch for an unknown type
        // also ends up here.
        if (resourceContext.getSourceFolders() == null || resourceContext.getSourceFolders().size() == 0) {
            String folderPath;
            List paths = new ArrayList();
            if (showSilent) {
                folderPath = "meta/" + metaFolder;
            } else {
                folderPath = "meta/";
            }
            // A self-describing file is its own meta file: its kind lists the files in its folder.
            paths.add(resourceContext.isSelfDescribing() ? resourceContext.getDownloadFolder() : resourceContext.getBaseDataFolder() + folderPath);
            resourceContext.setSourceFolders(paths);
        }
        // Meta, content, rights, preview, index and async import folders all sit under the base
        // data folder. For format 1 each one gains the code as a subfolder, e.g.
        // S/bundle/.data/content/bundle/.
        if (resourceContext.getMetaFolder() == null) {
            String folderPath;
            if (showSilent) {
                folderPath = "meta/" + metaFolder;
            } else {
                folderPath = "meta/";
            }
            resourceContext.setMetaFolder(resourceContext.getBaseDataFolder() + folderPath);
        }
        if (resourceContext.getContentFolder() == null) {
            String folderPath;
            if (showSilent) {
                folderPath = "content/" + metaFolder;
            } else {
                folderPath = "content/";
            }
            resourceContext.setContentFolder(resourceContext.getBaseDataFolder() + folderPath);
        }
        if (resourceContext.getRightsFolder() == null) {
            String folderPath;
            if (showSilent) {
                folderPath = "rights/" + metaFolder;
            } else {
                folderPath = "rights/";
            }
            resourceContext.setRightsFolder(resourceContext.getBaseDataFolder() + folderPath);
        }
        if (resourceContext.getBuildInImageFolder() == null) {
            String folderPath;
            if (showSilent) {
                folderPath = "preview/" + metaFolder;
            } else {
                folderPath = "preview/";
            }
            resourceContext.setBuildInImageFolder(resourceContext.getBaseDataFolder() + folderPath);
        }
        if (resourceContext.getIndexFolder() == null) {
            String folderPath;
            if (showSilent) {
                folderPath = "index/" + metaFolder;
            } else {
                folderPath = "index/";
            }
            resourceContext.setIndexFolder(resourceContext.getBaseDataFolder() + folderPath);
        }
        if (resourceContext.getAsyncImportFolder() == null) {
            String folderPath;
            if (showSilent) {
                folderPath = "download/" + metaFolder;
            } else {
                folderPath = "download/";
            }
            resourceContext.setAsyncImportFolder(resourceContext.getBaseDataFolder() + folderPath);
        }
        // The six data caches derive from the base data cache folder inside the app's cache
        // directory, and the three image caches from the base image cache folder on storage. Both
        // bases were set above.
        if (resourceContext.getListCacheFolder() == null) {
            resourceContext.setListCacheFolder(resourceContext.getBaseDataCacheFolder() + "list/");
        }
        if (resourceContext.getDetailCacheFolder() == null) {
            resourceContext.setDetailCacheFolder(resourceContext.getBaseDataCacheFolder() + "detail/");
        }
        if (resourceContext.getCategoryCacheFolder() == null) {
            resourceContext.setCategoryCacheFolder(resourceContext.getBaseDataCacheFolder() + "category/");
        }
        if (resourceContext.getRecommendCacheFolder() == null) {
            resourceContext.setRecommendCacheFolder(resourceContext.getBaseDataCacheFolder() + "recommend/");
        }
        if (resourceContext.getVersionCacheFolder() == null) {
            resourceContext.setVersionCacheFolder(resourceContext.getBaseDataCacheFolder() + "version/");
        }
        if (resourceContext.getAssociationCacheFolder() == null) {
            resourceContext.setAssociationCacheFolder(resourceContext.getBaseDataCacheFolder() + "association/");
        }
        if (resourceContext.getThumbnailCacheFolder() == null) {
            resourceContext.setThumbnailCacheFolder(resourceContext.getBaseImageCacheFolder() + "thumbnail/");
        }
        if (resourceContext.getPreviewCacheFolder() == null) {
            resourceContext.setPreviewCacheFolder(resourceContext.getBaseImageCacheFolder() + "preview/");
        }
        if (resourceContext.getRecommendImageCacheFolder() == null) {
            resourceContext.setRecommendImageCacheFolder(resourceContext.getBaseImageCacheFolder() + "recommend/");
        }
        // The built-in activity, like a caller-supplied class with no package, lives in this app.
        // The same rule holds for the search, recommend and detail activities below.
        if (resourceContext.getTabActivityClass() == null) {
            resourceContext.setTabActivityClass(ResourceBrowserActivity2.class.getName());
            if (resourceContext.getTabActivityPackage() == null) {
                resourceContext.setTabActivityPackage(context.getPackageName());
            }
        } else {
            if (resourceContext.getTabActivityPackage() == null) {
                resourceContext.setTabActivityPackage(context.getPackageName());
            }
        }
        if (resourceContext.getSearchActivityClass() == null) {
            resourceContext.setSearchActivityClass(ResourceSearchListActivity.class.getName());
            if (resourceContext.getSearchActivityPackage() == null) {
                resourceContext.setSearchActivityPackage(context.getPackageName());
            }
        } else {
            if (resourceContext.getSearchActivityPackage() == null) {
                resourceContext.setSearchActivityPackage(context.getPackageName());
            }
        }
        if (resourceContext.getRecommendActivityClass() == null) {
            resourceContext.setRecommendActivityClass(ResourceBrowserActivity.class.getName());
            if (resourceContext.getRecommendActivityPackage() == null) {
                resourceContext.setRecommendActivityPackage(context.getPackageName());
            }
        } else {
            if (resourceContext.getRecommendActivityPackage() == null) {
                resourceContext.setRecommendActivityPackage(context.getPackageName());
            }
        }
        if (resourceContext.getDetailActivityClass() == null) {
            resourceContext.setDetailActivityClass(ResourceDetailActivity.class.getName());
            if (resourceContext.getDetailActivityPackage() == null) {
                resourceContext.setDetailActivityPackage(context.getPackageName());
            }
        } else {
            if (resourceContext.getDetailActivityPackage() == null) {
                resourceContext.setDetailActivityPackage(context.getPackageName());
            }
        }
        // The web page a recommended item opens in the app (RecommendGridWebItem).
        if (resourceContext.getWebActivityClass() == null) {
            resourceContext.setWebActivityClass(ResourceWebActivity.class.getName());
        }
        // As with the paired checks above, the package defaults to this app whenever it is unset,
        // whether or not a class was given.
        if (resourceContext.getWebActivityPackage() == null) {
            resourceContext.setWebActivityPackage(context.getPackageName());
        }
        return resourceContext;
    }

    /**
     * Loads only the first parent's meta file through LegacyDataParser. It returns null both when
     * there are no parents and when that meta cannot be parsed, so callers cannot tell the two
     * cases apart.
     */
    public static Resource loadParentResource(Resource res, ResourceContext resourceContext) {
        if (res.getParentResources() != null && res.getParentResources().size() > 0) {
            RelatedResource parentRes = (RelatedResource) res.getParentResources().get(0);
            ResourceParser parser = new LegacyDataParser(resourceContext);
            try {
                return parser.loadResource(new File(new RelatedResourcePaths(parentRes, resourceContext).getMetaPath()));
            } catch (PersistenceException e) {
            }
        }
        return null;
    }

    /**
     * Display types 6 to 8 map to group 2 and 9 to 11 to group 3. Every other value, including
     * unknown ones, maps to group 1; for example lock screen type 9 gives 3.
     */
    public static int getDisplayGroup(int displayType) {
        switch (displayType) {
            case 6:
            case 7:
            case 8:
                return 2;
            case 9:
            case 10:
            case 11:
                return 3;
            default:
                return 1;
        }
    }

    /**
     * Maps a display type to a resource id, with types 6 and 10 sharing one. Unknown types give 0,
     * which is not a valid id.
     */
    public static int getIconResId(int displayType) {
        switch (displayType) {
            case 1:
                return 2130903575;
            case 2:
                return 2130903579;
            case 3:
                return 2130903576;
            case 4:
                return 2130903578;
            case 5:
                return 2130903577;
            case 6:
            case 10:
                return 2130903581;
            case 7:
                return 2130903582;
            case 8:
                return 2130903583;
            case 9:
                return 2130903580;
            case 11:
                return 2130903584;
            default:
                return 0;
        }
    }

    /**
     * True for types 6 through 11, exactly the types getDisplayGroup puts in groups 2 and 3.
     */
    public static boolean isWallpaperType(int displayType) {
        return displayType == 6 || displayType == 8 || displayType == 7 || displayType == 9 || displayType == 10 || displayType == 11;
    }

    /**
     * True for types 1 to 4. Type 5 has its own predicate, so the three predicates cover 1 to 11
     * with no overlap.
     */
    public static boolean isRingtoneType(int displayType) {
        return displayType == 1 || displayType == 2 || displayType == 3 || displayType == 4;
    }

    public static boolean isOtherType(int displayType) {
        return displayType == 5;
    }

    /**
     * A plain string prefix test; null gives false.
     */
    public static boolean isSystemOrDataPath(String path) {
        if (path == null || (!path.startsWith("/system") && !path.startsWith("/data"))) {
            return false;
        }
        return true;
    }

    /**
     * Only opening the file can throw IOException here, and that gives null. Parse errors are
     * handled inside parseXmlStream.
     */
    public static Map<String, String> parseXmlFile(File file) {
        Map<String, String> map = null;
        try {
            return parseXmlStream(new BufferedInputStream(new FileInputStream(file)));
        } catch (IOException e) {
            e.printStackTrace();
            return map;
        }
    }

    /**
     * The stream is closed in every case. If parsing fails after the handler exists, the values
     * collected before the error are returned; only a failure while creating the factory or the
     * parser gives null.
     */
    public static Map<String, String> parseXmlStream(InputStream inputStream) {
        XmlElementMapHandler xmlElementMapHandler = null;
        try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // The handler keys elements by their local name, which only a namespace-aware parser gives.
            spf.setNamespaceAware(true);
            SAXParser sp = spf.newSAXParser();
            xmlElementMapHandler = new XmlElementMapHandler();
            sp.parse(inputStream, xmlElementMapHandler);
        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (xmlElementMapHandler != null) {
            return xmlElementMapHandler.getElementValues();
        }
        return null;
    }

    /**
     * Extracts every entry under destPath, which must end with a separator because entry names are
     * appended to it directly. With "/a/b" and entry "x.txt", the target "/a/bx.txt" lies outside
     * /a/b and is skipped. Hashes are computed only when a listener is given; the listener
     * receives each file's path, compressed size and SHA-1, but nothing for directories.
     */
    public static void extractZip(String zipPath, String destPath, ZipEntryListener zipEntryListener) throws IOException {
        ZipFile zip = null;
        try {
            zip = new ZipFile(zipPath);
            Enumeration<? extends ZipEntry> ze = zip.entries();
            File destDirFile = new File(destPath);
            destDirFile.mkdirs();
            while (ze.hasMoreElements()) {
                ZipEntry zipEntry = (ZipEntry) ze.nextElement();
                String fname = destPath + zipEntry.getName();
                // An entry whose canonical path escapes destPath, such as "../x", is skipped with
                // a warning instead of being written.
                if (!isInsideFolder(destDirFile, new File(fname))) {
                    Log.w("extractZip", "skipping entry outside target folder: " + zipEntry.getName());
                    continue;
                }
                if (zipEntry.isDirectory()) {
                    new File(fname).mkdirs();
                } else {
                    String txt = writeStreamToFileWithHash(zip.getInputStream(zipEntry), fname, zipEntryListener != null);
                    // writeStreamToFileWithHash prints and swallows I/O errors, so comparing the
                    // written length with the entry's declared size is how a short copy is caught
                    // here. An unknown size of -1 skips the check. The exception stops extraction,
                    // leaving earlier entries on disk, and the finally block still closes the
                    // archive.
                    if (zipEntry.getSize() >= 0 && new File(fname).length() != zipEntry.getSize()) {
                        throw new IOException("incomplete entry: " + zipEntry.getName());
                    }
                    if (zipEntryListener != null) {
                        zipEntryListener.onZipEntry(fname, zipEntry.getCompressedSize(), txt);
                    }
                }
            }
        } finally {
            if (zip != null) {
                zip.close();
            }
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. Appending a separator to
     * the base stops a sibling with a longer name from matching: "/a/bc/x" does not start with
     * "/a/b/". The folder itself also counts as inside.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String base = folder.getCanonicalPath();
        String target = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.equals(base) || target.startsWith(prefix);
    }

    /**
     * Copies without hashing, so it always returns null.
     */
    public static String writeStreamToFile(InputStream inputStream, String outputFilePath) {
        return writeStreamToFileWithHash(inputStream, outputFilePath, false);
    }

    /**
     * Copies the whole stream to outputFilePath, creating parent folders first. It returns the
     * lowercase hex SHA-1 of the copied bytes when computeHash is true, else null. The digest
     * wraps the input, so it sees exactly what FileUtils.copyToFile reads, and after a failed copy
     * it covers only the bytes read so far. The caller's stream is closed here through the wrapper
     * and must not be reused.
     */
    public static String writeStreamToFileWithHash(InputStream inputStream, String outputFilePath, boolean computeHash) {
        BufferedInputStream is = null;
        BufferedOutputStream os = null;
        MessageDigest digester = null;
        InputStream streamIn = inputStream;
        try {
            File targetFile = new File(outputFilePath);
            FileOps.mkdirsWithPermissions(targetFile.getParentFile(), 509, -1, -1);
            is = new BufferedInputStream(inputStream);
            streamIn = is;
            if (computeHash) {
                digester = MessageDigest.getInstance("SHA1");
                streamIn = new DigestInputStream(is, digester);
            }
            os = new BufferedOutputStream(new FileOutputStream(outputFilePath));
            // Permissions are set after the FileOutputStream has created the file, because they
            // apply to an existing path.
            FileUtils.setPermissions(outputFilePath, 509, -1, -1);
            FileUtils.copyToFile(streamIn, targetFile);
            // The modified time is stamped after copying, and getFileHash compares against this
            // time, so a rewritten file is hashed again.
            targetFile.setLastModified(System.currentTimeMillis());
        } catch (NoSuchAlgorithmException e2) {
            e2.printStackTrace();
        } catch (IOException e222) {
            e222.printStackTrace();
        } finally {
            if (streamIn != null) {
                try {
                    streamIn.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (digester != null) {
            return toHexString(digester.digest());
        }
        return null;
    }

    /**
     * Reads to the end of the stream in 1 KB chunks and decodes the bytes with the platform
     * default charset. It returns null on a read error and leaves the stream open for the caller
     * to close.
     */
    public static String readStreamAsString(InputStream is) {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buff = new byte[1024];
        while (true) {
            try {
                int read = is.read(buff);
                if (read < 0) {
                    return new String(bo.toByteArray());
                }
                bo.write(buff, 0, read);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * The one form that two paths of the same file share (symbolic links and ".." resolved), for
     * comparing them; "" for no path.
     */
    public static String normalizePath(String path) {
        if (path == null) {
            return "";
        }
        File file = new File(path);
        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            return file.getAbsolutePath();
        }
    }

    /**
     * Returns the last segment of a slash-separated path. A name over 48 characters is halved and
     * the hash of the current name appended, repeated until it is short enough: a 60-character
     * name keeps 30 characters plus at most 11 of hash, 41 in all, so one pass suffices. Trailing
     * slashes drop out in split, so "/a/b/" gives "b". An empty result is recomputed on every
     * call, because the cache check skips empty names.
     */
    public static String getFileName(String path) {
        String name = (String) nameCache.get(path);
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        String[] paths = path.split("/");
        name = paths[paths.length - 1];
        // Shorten overlong names while keeping them distinct
        while (name.length() > 48) {
            name = name.substring(0, name.length() / 2) + name.hashCode();
        }
        if (name != null) {
            nameCache.put(path, name);
        }
        return name;
    }

    /**
     * Strips everything from the last dot on: "theme.v2.zip" gives "theme.v2", a name without a
     * dot stays whole, and ".nomedia" becomes "".
     */
    public static String getFileBaseName(String path) {
        String name = FileOps.getFileName(path);
        int extensionDotIndex = name.lastIndexOf(".");
        return extensionDotIndex != -1 ? name.substring(0, extensionDotIndex) : name;
    }

    /**
     * Records a hash the caller already knows, for example one returned by
     * writeStreamToFileWithHash. getFileHash can then return it without rereading the file while
     * its modified time and size still match.
     */
    public static void cacheFileHash(String path, String hash) {
        storeFileHash(path, new ResourceHelper$FileHash(new File(path), hash));
    }

    /**
     * Puts the entry under the map's lock, then cancels any pending save and reposts it 5000 ms
     * ahead, so a burst of stores within 5 seconds leads to a single run of saveRunnable. Without
     * a cache file no save is scheduled and entries live only in memory.
     */
    private static void storeFileHash(String path, ResourceHelper$FileHash hash) {
        synchronized (fileHashes) {
            fileHashes.put(path, hash);
        }
        if (hashCacheFile != null) {
            saveHandler.removeCallbacks(saveRunnable);
            saveHandler.postDelayed(saveRunnable, 5000);
        }
    }

    /**
     * Uses the cached hash only when both the file's modified time and its length equal the stored
     * ones. Otherwise it hashes the whole file again and caches the new entry. The lock is held
     * only for the lookup, not while hashing.
     */
    public static String getFileHash(String filepath) {
        File file = new File(filepath);
        ResourceHelper$FileHash cacheHash;
        synchronized (fileHashes) {
            cacheHash = (ResourceHelper$FileHash) fileHashes.get(filepath);
        }
        if (cacheHash != null && file.lastModified() == cacheHash.mModified && file.length() == cacheHash.mSize) {
            return cacheHash.mHash;
        }
        ResourceHelper$FileHash hash = new ResourceHelper$FileHash(file, calculateFileHash(filepath));
        storeFileHash(filepath, hash);
        return hash.mHash;
    }

    /**
     * Computes SHA-1 over the file in 8 KB blocks, giving 40 lowercase hex characters, or null
     * when the file cannot be opened or read. The elapsed milliseconds are logged appended
     * directly to the path.
     */
    private static String calculateFileHash(String filepath) {
        String hash = null;
        BufferedInputStream in = null;
        long start = System.currentTimeMillis();
        Log.d("Calculating Hash", filepath);
        try {
            in = new BufferedInputStream(new FileInputStream(filepath));
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            byte[] buffer = new byte[8192];
            while (true) {
                int readin = in.read(buffer);
                if (readin <= 0) {
                    break;
                }
                digest.update(buffer, 0, readin);
            }
            hash = toHexString(digest.digest());
        } catch (NoSuchAlgorithmException e2) {
            e2.printStackTrace();
        } catch (FileNotFoundException e3) {
            e3.printStackTrace();
        } catch (IOException e4) {
            e4.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Log.d("Calculating Hash", filepath + (System.currentTimeMillis() - start));
        return hash;
    }

    /**
     * An imported resource is as new as its content file, which the importer has just touched:
     * the local list orders resources by this time.
     */
    public static void processImportedResource(Resource resource, ResourceContext context) {
        resource.setModifiedTime(new File(new ResourcePaths(resource, context).getContentPath()).lastModified());
    }

    /**
     * The version of a resource that was installed before it (the one its meta file still
     * describes), whose rights may cover it; null when there is none or it is the same file.
     */
    public static Resource findOldResource(Resource resource, ResourceContext context) {
        File meta = new File(new ResourcePaths(resource, context).getMetaPath());
        if (!meta.exists()) {
            return null;
        }
        try {
            Resource old = new LegacyDataParser(context).loadResource(meta);
            return old != null && !TextUtils.equals(old.getHash(), resource.getHash()) ? old : null;
        } catch (PersistenceException e) {
            return null;
        }
    }

    /** Rebuilds the screen, so that it shows the theme that was just applied. */
    public static void applyTheme(Activity activity) {
        activity.recreate();
    }

    /**
     * Hashes the downloaded theme file through the cache in getFileHash and looks that hash up in
     * the index folder.
     */
    public static String getLocalThemeId(String themeName) {
        return readThemeIdFromIndex(getFileHash(ThemeHelper.DOWNLOADED_THEME_PATH + themeName));
    }

    /**
     * The index file named by the hash holds the id on its first line. The result is null when
     * that file is missing, empty or unreadable.
     */
    public static String readThemeIdFromIndex(String themeNameHash) {
        BufferedReader reader = null;
        String id = null;
        File indexFile = new File(ThemeHelper.INDEX_THEME_PATH + themeNameHash);
        if (indexFile.exists()) {
            try {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(indexFile)));
                id = reader.readLine();
            } catch (Exception e) {
                Log.e("getLocalIdByFileHash", "get themeName exception : " + e);
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException exp) {
                        Log.e("getLocalIdByFileHash", "there is someting wrong in closing BufferedReader :" + exp);
                    }
                }
            }
        }
        return id;
    }

    /** A file name for a cache entry named by a URL or an id: the MD5 of the name. */
    public static String toCacheFileName(String name) {
        return getStringMD5(name);
    }

    /**
     * Computes the MD5 of the string's bytes in the platform default charset, as 32 lowercase hex
     * characters. Any exception, including one from a null str, gives null. Changing the charset
     * would change every name derived through toCacheFileName.
     */
    public static final String getStringMD5(String str) {
        String md5 = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(str.getBytes());
            md5 = toHexString(digest.digest());
        } catch (Exception e) {
        }
        return md5;
    }

    /**
     * Masking with 255 turns each signed byte into 0 to 255, and "%02x" pads it to two digits:
     * byte -1 gives "ff" and 10 gives "0a".
     */
    private static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            sb.append(String.format("%02x", new Object[]{Integer.valueOf(b[i] & 255)}));
        }
        return sb.toString();
    }

    /**
     * Sizes below 1 MiB are shown in whole kilobytes and larger ones in megabytes with one
     * decimal: 512000 gives "500K" and 1572864 gives "1.5M". String.format follows the default
     * locale, so the decimal separator may be a comma.
     */
    public static String formatFileSize(long size) {
        if (((double) size) < 1048576.0d) {
            return String.format("%.0fK", new Object[]{Double.valueOf(((double) size) / 1024.0d)});
        }
        return String.format("%.1fM", new Object[]{Double.valueOf(((double) size) / 1048576.0d)});
    }

    /**
     * Zero gives one resource string; a positive amount gives the trimmed number followed by
     * another resource string.
     */
    public static String formatPrice(Context context, int priceCents) {
        String desc = null;
        if (priceCents == 0) {
            desc = context.getString(2131493619);
        } else if (priceCents > 0) {
            // "%.2f" always yields two decimals, so trailing zeros and then a bare separator can be
            // stripped: 150 cents gives "1.5" and 200 gives "2". Negative prices return null.
            String p = String.format("%.2f", new Object[]{Float.valueOf(((float) priceCents) / 100.0f)});
            while (p.charAt(p.length() - 1) == '0') {
                p = p.substring(0, p.length() - 1);
            }
            if (p.charAt(p.length() - 1) == '.' || p.charAt(p.length() - 1) == ',') {
                p = p.substring(0, p.length() - 1);
            }
            desc = p + context.getString(2131493620);
        }
        return desc;
    }

    /**
     * Takes milliseconds, drops the fractional second and shows minutes and seconds. Minutes are
     * not folded into hours: 125000 gives "02:05" and 3725000 gives "62:05".
     */
    public static String formatDuration(int duration) {
        int duration2 = duration / 1000;
        return String.format("%02d:%02d", new Object[]{Integer.valueOf(duration2 / 60), Integer.valueOf(duration2 % 60)});
    }

    /**
     * Always resolves content URIs deeply.
     */
    public static String getUriPath(Context context, Uri uri) {
        return resolveUriPath(context, uri, true);
    }

    /**
     * Returns "" for a null URI, and the path of a file URI. When deep is true, a content URI from
     * the settings or media provider is looked up and the result resolved again if it is itself a
     * URI with a scheme, e.g. a settings value holding a media URI whose _data column gives a file
     * path. Other schemes and other content authorities come back as the URI string.
     */
    public static String resolveUriPath(Context context, Uri uri, boolean deep) {
        String path = null;
        if (uri == null) {
            return "";
        }
        path = uri.toString();
        String scheme = uri.getScheme();
        if (ContentResolver.SCHEME_CONTENT.equals(scheme) && deep) {
            String authority = uri.getAuthority();
            if ("settings".equals(authority)) {
                path = queryColumn(context, uri, "value");
            } else if ("media".equals(authority)) {
                path = queryColumn(context, uri, "_data");
            }
            Uri itemUri = Uri.parse(path);
            // The inequality check stops the recursion when a lookup returns the same URI, and a
            // plain path parses without a scheme and also ends it.
            if (itemUri.getScheme() != null && !itemUri.equals(uri)) {
                path = resolveUriPath(context, itemUri, true);
            }
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            path = uri.getPath();
        }
        return path;
    }

    /**
     * A string with a scheme parses as a URI; anything else is taken as a file path, so
     * "/sdcard/a.mp3" becomes a file URI. Null or empty gives null.
     */
    public static Uri parseToUri(String uriOrPath) {
        if (TextUtils.isEmpty(uriOrPath)) {
            return null;
        }
        Uri uri = Uri.parse(uriOrPath);
        if (uri.getScheme() == null) {
            uri = Uri.fromFile(new File(uriOrPath));
        }
        return uri;
    }

    /**
     * Reads the only requested column of the first row. It returns "" when the query gives no
     * cursor, no row or a null value, and closes the cursor in every case once one was returned.
     */
    private static String queryColumn(Context context, Uri uri, String column) {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
        String path = null;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        if (path == null) {
            return "";
        }
        return path;
    }

    /**
     * Returns at most one path: the meta path if that file exists, else the first thumbnail's
     * online path when there is one. The trip through parseToUri and getUriPath turns the meta
     * path into a plain file path, and a null meta path becomes "", which never exists.
     */
    public static List<String> getPreviewPaths(Context context, Resource res) {
        List<String> paths = new ArrayList();
        String metaPath = getUriPath(context, ResourceHelper.parseToUri(new ResourcePaths(res).getMetaPath()));
        if (new File(metaPath).exists()) {
            paths.add(metaPath);
        } else {
            if (!res.getThumbnails().isEmpty()) {
                String previewPath = ((PathEntry) res.getThumbnails().get(0)).getOnlinePath();
                if (previewPath != null) {
                    paths.add(previewPath);
                }
            }
        }
        return paths;
    }

    /**
     * Returns the duration in milliseconds from MediaPlayer, cached per path, or -1 when the file
     * is missing or cannot be prepared. Once created, the player is released in every case. A
     * failure is not cached, so it is tried again on the next call.
     */
    public static long getMediaDuration(String localPath) {
        try {
            if (new File(localPath).exists()) {
                if (durationCache.get(localPath) != null) {
                    return ((Long) durationCache.get(localPath)).longValue();
                }
                MediaPlayer mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.setDataSource(localPath);
                    mediaPlayer.prepare();
                    long duration = (long) mediaPlayer.getDuration();
                    durationCache.put(localPath, Long.valueOf(duration));
                    return duration;
                } finally {
                    mediaPlayer.release();
                }
            }
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * A one-button dialog; ProcessKiller runs whenever it is dismissed, by the button or any other
     * way.
     */
    public static void showErrorDialog(Activity activity) {
        AlertDialog alertDialog = new AlertDialog.Builder(activity).setTitle(2131493623).setMessage(2131493624).setPositiveButton(android.R.string.ok, null).create();
        alertDialog.setOnDismissListener(new ProcessKiller());
        alertDialog.show();
    }

    /**
     * Download paths on shared storage ("/data/media/", "/mnt", "/sdcard") are moved into the
     * context's download folder under the same file name. Otherwise a resource with an online id
     * gets a name built from it, and self-describing contexts prefix the title with '/' replaced
     * by '_' and a "_&_" separator. Title "Blue/Sky", id "42" and extension ".mp3" give
     * "Blue_Sky_&_42.mp3", which getResourceName(Context, Uri) splits back to "Blue_Sky". Any
     * other resource is left unchanged.
     */
    public static void updateDownloadPath(Resource resource, ResourceContext context) {
        String downloadPath = resource.getDownloadPath();
        if (downloadPath != null && (downloadPath.startsWith("/data/media/") || downloadPath.startsWith("/mnt") || downloadPath.startsWith("/sdcard"))) {
            resource.setDownloadPath(context.getDownloadFolder() + FileOps.getFileName(downloadPath));
        } else if (!TextUtils.isEmpty(resource.getOnlineId())) {
            String eap;
            if (!context.isSelfDescribing() || TextUtils.isEmpty(resource.getTitle())) {
                eap = resource.getOnlineId();
            } else {
                eap = resource.getTitle().replace('/', '_') + "_&_" + resource.getOnlineId();
            }
            resource.setDownloadPath(context.getDownloadFolder() + eap + context.getResourceExtension());
        }
    }

    /**
     * Gives "hash:hash" when there is no parent or its meta cannot be loaded, else
     * "hash:parentHash", e.g. "ab:cd". A change to either the resource or its first parent
     * therefore changes the string.
     */
    public static String getResourceVersionHash(Resource res, ResourceContext resourceContext) {
        String ver = res.getHash();
        String versionCode = ver + ":" + ver;
        if (res.getParentResources().size() != 0) {
            ResourceParser parser = new LegacyDataParser(resourceContext);
            Resource parentRes = null;
            RelatedResourcePaths parentPath = new RelatedResourcePaths((RelatedResource) res.getParentResources().get(0), resourceContext);
            if (new File(parentPath.getMetaPath()).exists()) {
                try {
                    parentRes = parser.loadResource(new File(parentPath.getMetaPath()));
                } catch (PersistenceException e) {
                    e.printStackTrace();
                }
            }
            if (parentRes != null) {
                versionCode = ver + ":" + parentRes.getHash();
            }
        }
        return versionCode;
    }

    /**
     * True when ResourceBrowser lacks either a current resource context or a current controller.
     */
    public static boolean isContextIncomplete() {
        ResourceBrowser resourceEnvironment = ResourceBrowser.getInstance();
        if (resourceEnvironment.getCurrentResourceContext() == null || resourceEnvironment.getCurrentController() == null) {
            return true;
        }
        return false;
    }

    /**
     * Requires room for the resource's size when that size is positive, and always at least 20 MiB
     * (20971520 bytes) free. Examples: a 5 MiB resource with 22 MiB free gives true, and size 0
     * with 15 MiB free gives false. Unmounted storage counts as 0 bytes, so the result is false.
     */
    public static boolean hasEnoughStorage(Resource res) {
        if (res == null) {
            throw new IllegalArgumentException("res cannot be null");
        }
        long availBytes = getAvailableExternalStorage();
        long reqBytes = res.getSize();
        if ((reqBytes <= 0 || availBytes >= reqBytes) && availBytes >= 20971520) {
            return true;
        }
        return false;
    }

    private static long getAvailableExternalStorage() {
        if (!"mounted".equals(Environment.getExternalStorageState())) {
            return 0;
        }
        File f = Environment.getExternalStorageDirectory();
        StatFs fsInfo = new StatFs(f.getPath());
        // Both factors are widened to long before multiplying, so a large volume's byte count does
        // not overflow int.
        return ((long) fsInfo.getBlockSize()) * ((long) fsInfo.getAvailableBlocks());
    }

    public static int getOuterPaddingPx(Context context) {
        return context.getResources().getDimensionPixelSize(2131362016);
    }

    public static int getInnerPaddingPx(Context context) {
        return context.getResources().getDimensionPixelSize(2131362015);
    }

    /**
     * Computes the width of one cell in the fixed two-column grid: screen width minus inner
     * padding on both sides and one spacing between the columns, halved. Example: a 1080 px screen
     * with 24 px padding and 16 px spacing gives (1080 - 48 - 16) / 2 = 508.
     */
    public static int getItemWidth(Context context) {
        int innerPaddingPx = getInnerPaddingPx(context);
        int columnCount = getColumnCount();
        return ((TextViewUtils.getScreenSize(context).x - (innerPaddingPx * 2)) - (getSpacingPx(context) * (columnCount - 1))) / columnCount;
    }

    public static int getColumnCount() {
        return 2;
    }

    public static int getSpacingPx(Context context) {
        return context.getResources().getDimensionPixelSize(2131362017);
    }

    /**
     * The column count and a height fraction are chosen per list item type. With a fraction, the
     * width divides the screen after outer padding and spacings, and the height is that fraction
     * of the width. Types 6 to 8 use two columns and 9 to 11 three; types 1 to 5 and unknown types
     * return width -1 and height -1 without dividing. Example: type 7 on 1080 px with padding 24
     * and spacing 16 is (1080 - 48 - 16) / 2 = 508 wide.
     */
    public static Pair<Integer, Integer> getItemSize(Activity activity, int listItemType, int outerPaddingPx, int spacingPx) {
        int itemWidth = -2;
        int itemHeight = -1;
        int columnCount = 3;
        int ratioResourceId = 2131623942;
        switch (listItemType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                columnCount = 1;
                ratioResourceId = -1;
                break;
            case 6:
                columnCount = 2;
                break;
            case 7:
                columnCount = 2;
                ratioResourceId = 2131623944;
                break;
            case 8:
                columnCount = 2;
                ratioResourceId = 2131623943;
                break;
            case 9:
            case 11:
                ratioResourceId = 2131623941;
                break;
            case 10:
                break;
            default:
                columnCount = 0;
                ratioResourceId = -1;
                break;
        }
        if (ratioResourceId > 0) {
            itemWidth = ((TextViewUtils.getScreenSize(activity).x - (outerPaddingPx * 2)) - ((columnCount - 1) * spacingPx)) / columnCount;
            // getFraction multiplies the fraction resource by itemWidth, passed as both base and
            // parent base, and the result is truncated to int.
            itemHeight = (int) activity.getResources().getFraction(ratioResourceId, itemWidth, itemWidth);
        } else if (ratioResourceId == -1) {
            itemWidth = -1;
        } else {
            itemHeight = -2;
        }
        return new Pair(Integer.valueOf(itemWidth), Integer.valueOf(itemHeight));
    }

    /**
     * Shows a toast with duration 1 (Toast.LENGTH_LONG) on the application context, so no activity
     * is needed. A non-empty e is appended on a new line after the message.
     */
    public static void showToast(int strResID, String e) {
        Context context = ResourceBrowser.getInstance().getApplicationContext();
        String str = String.valueOf(context.getText(strResID));
        if (!TextUtils.isEmpty(e)) {
            str = str + "\n error: " + e;
        }
        Toast.makeText(context, str, 1).show();
    }

    public static void showMessageDialog(Activity activity, String msg) {
        new AlertDialog.Builder(activity).setTitle(2131493954).setMessage(msg).setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * OK hands the activity to ConfirmClickListener; Cancel has no listener and only dismisses.
     */
    public static void showConfirmDialog(Activity activity) {
        new AlertDialog.Builder(activity).setMessage(2131493939).setPositiveButton(android.R.string.ok, new ConfirmClickListener(activity)).setNegativeButton(android.R.string.cancel, null).show();
    }

    /**
     * Resolves the URI to a path and returns the file name up to the first "_&_", the separator
     * that updateDownloadPath puts between title and online id. A name without it is returned
     * whole, extension included, and a URI that yields no path gives "".
     */
    public static String getResourceName(Context context, Uri resUri) {
        String path = ResourceHelper.getUriPath(context, resUri);
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String name = new File(path).getName();
        String[] valuePairs = name.split("_&_");
        if (valuePairs.length >= 0) {
            return valuePairs[0];
        }
        return name;
    }

    /**
     * The width is one of two screen-width fractions, chosen by captureReflection, and the height
     * a further fraction of that width, all read from resources.
     */
    public static Pair<Integer, Integer> getPreviewSize(Context context, boolean captureReflection) {
        int ratioResId;
        if (captureReflection) {
            ratioResId = 2131623949;
        } else {
            ratioResId = 2131623948;
        }
        Point size = TextViewUtils.getScreenSize(context);
        int width = (int) context.getResources().getFraction(ratioResId, size.x, size.x);
        return new Pair(Integer.valueOf(width), Integer.valueOf((int) context.getResources().getFraction(2131623947, width, width)));
    }

    /**
     * Cells in a row of the list for a display type: the column counts of getItemSize (the
     * horizontal types 1 to 5 one, the flat types 6 to 8 two, the rest three).
     */
    public static int getItemsPerRow(int displayType) {
        if (displayType >= 1 && displayType <= 5) {
            return 1;
        }
        return (displayType >= 6 && displayType <= 8) ? 2 : 3;
    }

    /**
     * A cell's thumbnail size when the row and each cell are padded by itemPadding on both sides:
     * getItemSize with an outer padding and a spacing of twice that.
     */
    public static Pair<Integer, Integer> getThumbnailSize(Activity activity, int displayType, int itemPadding) {
        return getItemSize(activity, displayType, itemPadding * 2, itemPadding * 2);
    }

    /** The grid types (wallpapers, lock styles: groups 2 and 3) flag updates on top and state below. */
    public static boolean hasTopBottomFlags(int displayType) {
        return isWallpaperType(displayType);
    }

    /** The one-column rows but the audio list (bound apart) show their state in the centre. */
    public static boolean hasCenterFlag(int displayType) {
        return displayType == 1 || displayType == 2 || displayType == 3 || displayType == 5;
    }

    /** The detailed row (resource_item_horizontal_detail) shows three previews. */
    public static boolean isMultiThumbnailDisplay(int displayType) {
        return displayType == 3;
    }

    /** Says so when the shared storage that the lists read is not there. */
    public static void checkStorage(Activity activity) {
        if (!StorageEnv.isExternalMounted()) {
            Toast.makeText(activity, com.miui.selterix.R.string.insert_sd_card, Toast.LENGTH_SHORT).show();
        }
    }

    /** A meta file that was written: a path given and a file behind it. */
    public static boolean isValidMetaPath(String metaPath) {
        return !TextUtils.isEmpty(metaPath) && new File(metaPath).exists();
    }

    /** The name that a local resource is looked up by online: its content file's name. */
    public static String getResourceName(Resource resource, ResourceContext context) {
        return getFileBaseName(new ResourcePaths(resource, context).getContentPath());
    }

    /** The volume keys of a ringtone list set the volume of the kind of sound that it picks. */
    public static void applyRingtoneType(Activity activity, int ringtoneType) {
        // Any type other than notification or alarm, including TYPE_RINGTONE and TYPE_ALL, uses
        // the ring stream.
        int stream;
        switch (ringtoneType) {
            case RingtoneManager.TYPE_NOTIFICATION:
                stream = AudioManager.STREAM_NOTIFICATION;
                break;
            case RingtoneManager.TYPE_ALARM:
                stream = AudioManager.STREAM_ALARM;
                break;
            default:
                stream = AudioManager.STREAM_RING;
                break;
        }
        activity.setVolumeControlStream(stream);
    }
}
