package com.android.thememanager.controller;

import android.content.Context;

import com.android.thememanager.importer.SdcardImportTask;
import com.android.thememanager.importer.ThemeImportTask;
import com.android.thememanager.util.ThemeHelper;
import com.miui.mihome.MiHomeApplication;

import java.util.List;

import miui.mihome.resourcebrowser.ResourceBrowser;
import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.controller.ResourceControllerHub;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.util.ImportTask;
import miui.mihome.resourcebrowser.util.ResourceImportHandler;
import miui.mihome.resourcebrowser.util.ResourceImportHandler$ResourceForImport;

/**
 * Imports theme packages (.mtz): those the user puts in the theme folder of the storage, and
 * single files that another app asks for. When a requested file is imported, a broadcast
 * MIHOME_THEME_IMPORT_COMPLETED_ACTION carries its local id and the result.
 */
public class ThemeImportHandler extends ResourceImportHandler {
    /** Boolean extra of the completion broadcast: whether the import succeeded. */
    public static final String IMPORT_RESULT_KEY = "import_result";
    /** String extra of the completion broadcast: the local id of the imported theme. */
    public static final String IMPORT_THEME_LOCALID_KEY = "import_theme_local_id";

    private static ThemeImportHandler sInstance;

    private SdcardImportTask mSdcardImportTask;
    private ThemeImportTask mThemeImportTask;

    public static synchronized ThemeImportHandler getInstance() {
        if (sInstance == null) {
            Context context = MiHomeApplication.getInstance().getApplicationContext();
            if (ResourceBrowser.getInstance().getApplicationContext() == null) {
                ResourceBrowser.getInstance().setApplicationContext(context);
            }
            sInstance = new ThemeImportHandler(ThemeHelper.initResourceContext(new ResourceContext(), -1L, context));
        }
        return sInstance;
    }

    protected ThemeImportHandler(ResourceContext resourceContext) {
        super(resourceContext);
    }

    @Override
    protected ResourceControllerHub createController(ResourceContext resourceContext) {
        return new ThemeController(resourceContext);
    }

    @Override
    protected List<ImportTask> createProcessors() {
        List<ImportTask> processors = super.createProcessors();
        processors.add(this.mSdcardImportTask = new SdcardImportTask(this, this.manager));
        processors.add(this.mThemeImportTask = new ThemeImportTask(this, this.manager));
        return processors;
    }

    /** Whether the theme file at the path has been imported and is unchanged since. */
    public boolean isResourceImported(String path) {
        ResourceImportHandler$ResourceForImport resource = new ResourceImportHandler$ResourceForImport();
        resource.setDownloadPath(path);
        return isUpToDate(resource, null);
    }

    /**
     * Imports the theme file at the path in the background. apkImport marks a request of the theme
     * app (its completion broadcast has the APK action).
     */
    public void requestStartSdcardImport(Context context, String path, boolean apkImport) {
        ResourceImportHandler$ResourceForImport resource = new ResourceImportHandler$ResourceForImport();
        resource.setDownloadPath(path);
        this.mThemeImportTask.setApkImport(apkImport);
        this.mThemeImportTask.addItem(resource);
        startImportTask(true);
    }

    public void onImportStarted(Resource resource) {
        notifyStartImportResource(resource);
    }

    public void onImportSucceeded(Resource resource) {
        notifyImportResourceSuccessful(resource);
    }

    public void onImportFailed(Resource resource) {
        notifyImportResourceFail(resource);
    }
}
