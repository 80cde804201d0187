/*
 * Shows a confirmation panel before an item leaves the launcher: uninstalling an app's package,
 * deleting a preset app item, or dismissing a folder. A bind method fills in the title, icon,
 * message and OK label, and records a mode plus the pending item. onConfirm or onCancel then acts
 * on whatever that mode and pending state hold. Uninstalls go through an uninstall delegate when
 * it is enabled. Otherwise they go through PackageManager.deletePackage, whose DeleteObserver
 * shows a message and restores the item on failure. The drawn frame height is cut to an offset set
 * by the caller.
 */
package com.android.launcher2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.mihome.UninstallDelegate;
import com.miui.mihome.common.stat.StatUtils;
import com.miui.selterix.R;
import com.xiaomi.common.library.utils.DeviceUtils;

public class UninstallDialog extends FrameLayout {
    private static String TAG = "UninstallDialog";
    Launcher launcher;

    /**
     * The mode picks what onConfirm and onCancel do with the pending state; MODE_NONE means
     * nothing is bound.
     */
    private final int MODE_NONE = 0;
    private final int MODE_SHORTCUT = 1;
    private final int MODE_PRESET_APP = 2;
    private final int MODE_PACKAGE = 3;
    private final int MODE_FOLDER = 4;
    private int mode = MODE_NONE;

    private View messagesView;
    private View buttonsView;
    private Button okButton;
    private TextView messageView;
    private TextView titleView;
    private ShortcutIcon iconView;

    /**
     * Set by bindPresetApp and bindFolder, while pendingItem is set by bindPresetItem; the mode
     * says which one is live.
     */
    private WorkspaceItemInfo pendingInfo;
    private DragObject pendingItem;
    
    private String mPackageName;

    public UninstallDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * Full height from the last layout, kept even though the drawn frame is cut to offsetY.
     */
    private int height = 0;

    public int getRemainingHeight() {
        return height - getTop();
    }

    /**
     * Records the laid-out height, then replaces bottom with top + offsetY. Example: laid out at
     * top 40 and bottom 640 with offsetY 200, height becomes 600 and the frame ends at 240.
     * getRemainingHeight then gives 600 - 40 = 560.
     */
    @Override
    protected boolean setFrame(int left, int top, int right, int bottom) {
        height = bottom - top;
        bottom = top + offsetY;

        return super.setFrame(left, top, right, bottom);
    }

    @Override
    protected void onFinishInflate() {
        titleView = (TextView) findViewById(R.id.title);
        messageView = (TextView) findViewById(R.id.uninstall_message);
        iconView = (ShortcutIcon) findViewById(R.id.icon);

        // Sizes the icon to ResConfig's icon width and height so it matches launcher icons.
        iconView.setLayoutParams(new LinearLayout.LayoutParams(ResConfig
                .getIconWidth(), ResConfig.getIconHeight()));

        messagesView = findViewById(R.id.messages);
        buttonsView = findViewById(R.id.buttons);
        okButton = (Button) findViewById(R.id.btnOk);
    }

    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    private int offsetY = 0;

    /**
     * Applies the new offset at once through the parent's setFrame, which skips the override, so
     * height keeps its last laid-out value.
     */
    public void setOffsetY(int y) {
        offsetY = y;
        super.setFrame(getLeft(), getTop(), getRight(), getTop() + offsetY);
    }

    /**
     * Uses shortcut mode, so confirming uninstalls the shortcut's package and cancelling puts the
     * item back.
     */
    public boolean bindPresetApp(ShortcutInfo info) {
        setTitle(info.title);
        setIcon(info.getIcon(getContext(), launcher.getIconCache()));

        pendingInfo = info;

        mode = MODE_SHORTCUT;
        okButton.setText(R.string.uninstall);
        messageView.setText(R.string.uninstall_dialog_message);
        return true;
    }
    
    /**
     * Returns false and sets the dialog idle when the package can't be found. Otherwise confirming
     * uninstalls pkgName and cancelling restores nothing.
     */
    public boolean bindPackage(String pkgName) {
        PackageManager pm = mContext.getPackageManager();
        ApplicationInfo ai = null;
        try {
            ai = pm.getApplicationInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {

        }
        // A missing package leaves ai null through the empty catch.
        if (ai == null) {
            mode = MODE_NONE;
            return false;
        }
      setTitle(ai.loadLabel(pm));
      setIcon(ai.loadIcon(pm));

      mPackageName = pkgName;
      
      mode = MODE_PACKAGE;
      okButton.setText(R.string.uninstall);
      messageView.setText(R.string.uninstall_dialog_message);
      return true;
    }

    /**
     * The drag info must be a ShortcutInfo here, and a PresetAppInfo by the time onConfirm runs.
     * Confirming deletes the item from the launcher rather than uninstalling anything.
     */
    public boolean bindPresetItem(DragObject d) {
        ShortcutInfo info = (ShortcutInfo) d.getDragInfo();
        setPresetTitle(info.title);
        setIcon(info.getIcon(getContext(), launcher.getIconCache()));

        pendingItem = d;

        mode = MODE_PRESET_APP;
        okButton.setText(R.string.delete);
        messageView.setText(R.string.preset_app_delete_message);
        return true;
    }

    /**
     * The icon is a bitmap of the dragged folder's preview drawn at scale 1, taken from the
     * FolderIcon held by the drag view.
     */
    public boolean bindFolder(DragObject d) {
        FolderInfo info = (FolderInfo) d.getDragInfo();
        setFolderTitle(info.title);
        
        FolderIcon icon = (FolderIcon) d.getDragView().getContent();
        setIcon(new BitmapDrawable(launcher.getResources(), DragController.createViewBitmap(icon.getPreviewView(), 1f)));


        pendingInfo = info;

        mode = MODE_FOLDER;
        okButton.setText(R.string.folder_dismiss_ok);
        messageView.setText(R.string.folder_dismiss_message);
        return true;
    }

    /**
     * Fills the format string's placeholder with the item's label.
     */
    private void setTitle(CharSequence title) {
        titleView.setText(String.format(getContext().getResources().getString(
                R.string.uninstall_dialog_title_format), title));
    }

    private void setFolderTitle(CharSequence title) {
        titleView.setText(String.format(getContext().getResources().getString(
                R.string.folder_dismiss_title), title));
    }

    private void setPresetTitle(CharSequence title) {
        titleView.setText(String.format(getContext().getResources().getString(
                R.string.preset_app_delete_title), title));
    }

    private void setIcon(Drawable icon) {
        iconView.setIconDrawable(icon, null);
    }

    /**
     * True only before any bind or after a failed bindPackage, since nothing here sets the mode
     * back to MODE_NONE after confirm or cancel.
     */
    public boolean isIdle() {
        return mode == MODE_NONE;
    }

    /**
     * Puts the pending item back where it came from. A preset item is first taken out of its
     * source folder, without touching the database. Package mode has nothing to restore.
     */
    public void onCancel() {
        switch (mode) {
            case MODE_FOLDER:
                launcher.restoreItem(pendingInfo, false);
                pendingInfo = null;
                break;
            case MODE_SHORTCUT:
                launcher.restoreItem(pendingInfo, false);
                pendingInfo = null;
                break;
            case MODE_PRESET_APP:
                removeItem(pendingItem, false);
                launcher.restoreItem(pendingItem.getDragInfo(), false);
                pendingItem = null;
                break;
            default:
                break;
        }
    }

    /**
     * Folder mode deletes the folder's favorites row by id, then removes and unbinds it in the
     * launcher. Preset mode removes the item from its folder and from the database, logs a stat
     * event under its package name and marks it deleted.
     */
    public void onConfirm() {
        switch (mode) {
            case MODE_FOLDER:
                FolderInfo info = (FolderInfo) pendingInfo;
                launcher.getContentResolver().delete(
                        LauncherSettings.favoriteUriWithId(info.id), null, null);
                launcher.removeFolder(info);
                launcher.unbindFolder(info);
                break;
            case MODE_SHORTCUT:
                deletePackage2(((ShortcutInfo) pendingInfo).getPackageName(),
                        (ShortcutInfo) pendingInfo);
                pendingInfo = null;
                break;
            case MODE_PRESET_APP:
                removeItem(pendingItem, true);
                StatUtils.recordEvent(mContext,
                        ((ShortcutInfo) pendingItem.getDragInfo()).getPackageName(),
                        "delete_preset_app");
                ((PresetAppInfo) pendingItem.getDragInfo()).markDeleted();
                pendingItem = null;
                break;
            case MODE_PACKAGE:
                deletePackage2(mPackageName, null);
                break;
            default:
                break;
        }
    }
    
    /**
     * An enabled uninstall delegate takes over entirely, so no observer is attached and a failure
     * can't restore the item. Otherwise the observer is passed only when supportsDeleteObserver
     * finds the matching callback.
     */
    private void deletePackage2(final String pkgName, final ShortcutInfo info) {
        if (UninstallDelegate.getInstance().isEnabled()) {
            UninstallDelegate.getInstance().uninstall(pkgName);
            return;
        }
            
        if (supportsDeleteObserver()) {
            PackageManager pm = mContext.getPackageManager();
            IPackageDeleteObserver observer = new DeleteObserver(this, info);
            pm.deletePackage(pkgName, observer, 0);
        } else {
            PackageManager pm = mContext.getPackageManager();
            IPackageDeleteObserver observer = null;
            pm.deletePackage(pkgName, observer, 0);
        }

    }

    /**
     * Posts its UI work through runOnUiThread, so showing messages and restoring items happen on
     * the launcher's UI thread whatever thread calls back.
     */
    static class DeleteObserver extends IPackageDeleteObserver.Stub {
        final UninstallDialog owner;

        ShortcutInfo mInfo;

        public DeleteObserver(UninstallDialog owner, ShortcutInfo info) {
            this.owner = owner;
            if (System.currentTimeMillis() < 0) {
                packageDeleted(true);
            }
            mInfo = info;
        }

        /**
         * Boolean callback form: only a failure does anything, showing a message and restoring the
         * item.
         */
        public void packageDeleted(final boolean succeeded) {
            if (!succeeded) {
                owner.launcher.runOnUiThread(new Runnable() {
                    public void run() {
                        owner.launcher
                                .showMessage(R.string.failed_to_delete_temporary);
                        owner.launcher.restoreItem(
                                mInfo, false);
                    }
                });
            }
        }

        /**
         * Newer callback form. Code 1 hands the package to AppUtils.onPackageDeleted. Any other
         * code shows the failure message and restores the item, which is skipped when mInfo is
         * null, as in package mode.
         */
        @Override
        public void packageDeleted(String packageName, int returnCode) {
            // 1 means the package was deleted
            if (returnCode == 1) {
                AppUtils.onPackageDeleted(owner.mContext, packageName);
            } else {
                owner.launcher.runOnUiThread(new Runnable() {
                    public void run() {
                        owner.launcher
                                .showMessage(R.string.failed_to_delete_temporary);
                        if (mInfo != null) {
                            owner.launcher.restoreItem(
                                    mInfo, false);
                        }
                    }
                });
            }
        }
    }

    /**
     * Only a Folder drag source loses the item in memory. The database row is deleted only when
     * deleteFromDb is true.
     */
    public void removeItem(DragObject dragInfo, boolean deleteFromDb) {
        if (dragInfo.dragSource instanceof Folder) {
            ((Folder) dragInfo.dragSource).removeItem((ShortcutInfo) dragInfo
                    .getDragInfo());
        }

        if (deleteFromDb) {
            LauncherModel.deleteItemFromDatabase(launcher, dragInfo.getDragInfo());
        }
    }

    public void setContentAlpha(float alpha) {
        messagesView.setAlpha(alpha);
        buttonsView.setAlpha(alpha);
    }

    public ShortcutIcon getIconView() {
        return iconView;
    }
    
    /**
     * Checks by reflection that the Stub declares packageDeleted with the signature used at this
     * API level: (String, int) on new APIs, (boolean) otherwise. When the method is missing, it
     * logs and returns false.
     */
    private boolean supportsDeleteObserver() {
        if (DeviceUtils.isNewApi()) {
            try {
                if (IPackageDeleteObserver.Stub.class.getMethod(
                        "packageDeleted", String.class, int.class) != null) {
                    return true;
                }
            } catch (NoSuchMethodException e) {
                Log.e(TAG,
                        "NoSuchMethodException--public void packageDeleted(String packageName, int result)");
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "IllegalArgumentException", e);
            }
        } else {
            try {
                if (IPackageDeleteObserver.Stub.class.getMethod(
                        "packageDeleted", boolean.class) != null) {
                    return true;
                }
            } catch (NoSuchMethodException e) {
                Log.e(TAG,
                        "NoSuchMethodException--public void packageDeleted(boolean succeeded)");
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "IllegalArgumentException", e);
            }
        }

        return false;
    }
}
