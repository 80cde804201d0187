package com.android.launcher2.gadget;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.FrameLayout;

import com.miui.home.prefs.ThemeStorage;

import java.io.File;

/**
 * A gadget that the user sets up: in editing mode it shows its edit view, and a click on it then
 * opens its configuration. Its configuration is kept per item, and a BackupManager keeps the
 * files it was made from.
 */
public abstract class ConfigableGadget extends FrameLayout implements Gadget, View.OnClickListener {
    private static final String PREFS = "gadget_config";
    protected BackupManager mBackupManager;

    /**
     * Where the gadget's pictures are kept: the backup of each item in the gadget data folder,
     * and the theme's own picture of this gadget size.
     */
    public static class BackupManager {
        private final int mGadgetId;

        public BackupManager(Context context, int gadgetId) {
            mGadgetId = gadgetId;
        }

        /** The size of the gadget as cells across and down, as "4x2". */
        public String getSizeDescript() {
            GadgetInfo info = GadgetFactory.getInfo(mGadgetId);
            return info == null ? "" : info.spanX + "x" + info.spanY;
        }

        public String getBackupPath(Context context, long itemId) {
            return ThemeStorage.getGadgetDataDir() + File.separator + "backup_" + getSizeDescript() + "_" + itemId + ".zip";
        }

        /**
         * Makes the backup folder, and the item's backup from the theme's picture when it has none;
         * true when the item has a backup in it.
         */
        public boolean prepareBackup(Context context, long itemId) {
            File backup = new File(getBackupPath(context, itemId));
            backup.getParentFile().mkdirs();
            if (!backup.exists()) {
                Utils.copyFile(backup.getPath(), getPathInTheme());
            }
            return backup.exists();
        }

        /** The theme's picture of the gadget of this size. */
        public String getPathInTheme() {
            return ThemeStorage.getGadgetContentDir() + "photo_frame_" + getSizeDescript();
        }

        /** The built-in picture of the gadget of this size. */
        public String getSystemGadgetTheme() {
            return ThemeStorage.getGadgetDir() + File.separator + ThemeStorage.getDefaultGadgetDataName();
        }
    }

    public ConfigableGadget(Context context) {
        super(context);
        setOnClickListener(this);
    }

    /** The view shown over the gadget in editing mode. */
    public abstract View getEditView();

    protected long getItemId() {
        return ((GadgetInfo) getTag()).id;
    }

    /** The name under which this item's configuration and files are kept. */
    protected String getPrefKey() {
        return "config_" + getItemId();
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The configuration of this item, null until one is saved. */
    protected String loadConfig() {
        return prefs().getString(getPrefKey(), null);
    }

    protected void saveConfig(String config) {
        prefs().edit().putString(getPrefKey(), config).apply();
    }

    @Override
    public void onCreate() {
        mBackupManager = new BackupManager(getContext(), ((GadgetInfo) getTag()).getGadgetId());
    }

    @Override
    public void onDestroy() {
    }

    /** Removed by the user: its configuration and backup go too. */
    @Override
    public void onDeleted() {
        prefs().edit().remove(getPrefKey()).apply();
        if (mBackupManager != null) {
            new File(mBackupManager.getBackupPath(getContext(), getItemId())).delete();
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onEditNormal() {
        if (getEditView() != null) {
            getEditView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onEditDisable() {
        if (getEditView() != null) {
            getEditView().setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
    }
}
