/*
 * Shows an overlay on the launcher's drag layer listing apps in a checkable grid, from which the
 * user picks a folder's contents. Folder.showAppsSelect inflates it and calls bind, which builds
 * the list with the folder's current items first and pre-checks them. OK passes the checked items
 * to Folder.addApps; cancel, the back key or a click on the view itself closes without adding. On
 * Honeycomb and later the GridView's own choice state holds the checks; before that,
 * mCheckedStates does, indexed by grid position. close() detaches the view from the folder and
 * nulls its view fields, so an instance serves a single selection.
 */
package com.android.launcher2;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.selterix.R;
import com.xiaomi.common.library.utils.DeviceUtils;
import com.xiaomi.common.library.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class FolderAppsSelectView extends LinearLayout {
    public FolderAppsSelectView(Context context) {
        super(context);
    }

    public FolderAppsSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FolderAppsSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Takes focus so key events reach this view.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.mTitle = (TextView) findViewById(R.id.title);
        this.mOkButton = (Button) findViewById(R.id.btnOk);
        this.mCancelButton = (Button) findViewById(R.id.btnCancel);
        this.mAppsGrid = (GridView) findViewById(R.id.folder_content);
        this.mOkButton.setOnClickListener(new FolderConfirmClickListener(this));
        this.mCancelButton.setOnClickListener(new FolderCancelClickListener(this));
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
    }

    public void commitSelection() {
        if (DeviceUtils.hasHoneycomb()) {
            // Only entries whose value is true are used, since the array can also hold unchecked
            // positions. For example, {2: true, 5: false, 7: true} selects the items at positions
            // 2 and 7.
            SparseBooleanArray checkedPositions = this.mAppsGrid.getCheckedItemPositions();
            ArrayList<ShortcutInfo> selected = new ArrayList();
            if (checkedPositions.size() > 0) {
                for (int i = 0; i < checkedPositions.size(); i++) {
                    if (checkedPositions.valueAt(i)) {
                        selected.add((ShortcutInfo) this.mAppsGrid.getItemAtPosition(checkedPositions.keyAt(i)));
                    }
                }
            }
            // addApps is called even with an empty list; the overlay closes either way.
            this.mFolder.addApps(selected);
        } else {
            ArrayList<ShortcutInfo> selectedItems = new ArrayList();
            if (getCheckedItemCount() > 0) {
                for (int i = 0; i < this.mCheckedStates.length; i++) {
                    if (this.mCheckedStates[i]) {
                        selectedItems.add((ShortcutInfo) this.mAppsGrid.getItemAtPosition(i));
                    }
                }
            }
            this.mFolder.addApps(selectedItems);
        }
        close();
    }

    public void cancel() {
        close();
    }

    @Override
    public boolean performClick() {
        cancel();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancel();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void close() {
        // hideAppsSelect removes this view from the drag layer. Clearing mFolder and mAppsGrid
        // makes a second call skip both steps.
        if (this.mFolder != null) {
            this.mFolder.hideAppsSelect();
            this.mFolder = null;
        }
        if (this.mAppsGrid != null) {
            this.mAppsGrid.setAdapter(null);
            this.mAppsGrid.setOnItemClickListener(null);
            this.mAppsGrid = null;
        }
        this.mTitle = null;
        this.mCancelButton = null;
        this.mOkButton = null;
    }

    private int getCheckedItemCount() {
        int count = 0;
        for (int i = 0; i < this.mCheckedStates.length; i++) {
            if (this.mCheckedStates[i]) {
                count++;
            }
        }
        return count;
    }

    /**
     * Shows the apps title followed by the checked count in parentheses; for example, three checks
     * give "(3)" after the title.
     */
    final void updateTitle() {
        if (DeviceUtils.hasHoneycomb()) {
            this.mTitle.setText(this.mContext.getText(R.string.apps_title) + " (" + this.mAppsGrid.getCheckedItemCount() + ")");
        } else {
            this.mTitle.setText(this.mContext.getText(R.string.apps_title) + " (" + getCheckedItemCount() + ")");
        }
    }

    public void bind(Folder folder, FolderInfo info) {
        // mFolder must be set before getAvailableItems, which reads the folder's container.
        this.mFolder = folder;
        this.mAppsModel = LauncherApplication.getIconCache(this.mContext);
        List<ShortcutInfo> infos = new ArrayList();
        infos = getAvailableItems();
        ShortcutInfo.sortByTitle(infos);
        List<ShortcutInfo> folderItems = new ArrayList();
        for (int i = 0; i < info.count(); i++) {
            folderItems.add(info.getItem(i));
        }
        ShortcutInfo.sortByTitle(folderItems);
        // The folder's current items are listed first.
        for (int i2 = folderItems.size() - 1; i2 >= 0; i2--) {
            infos.add(0, (ShortcutInfo) folderItems.get(i2));
        }
        // Sized to the whole list so any grid position can be marked on older platforms.
        this.mCheckedStates = new boolean[infos.size()];
        FolderAppsSelectAdapter adapter = new FolderAppsSelectAdapter(this, infos);
        this.mAppsGrid.setAdapter(adapter);
        this.mAppsGrid.setOnItemClickListener(adapter);
        if (info != null) {
            for (int i = 0; i < this.mAppsGrid.getCount(); i++) {
                ShortcutInfo item = (ShortcutInfo) this.mAppsGrid.getItemAtPosition(i);
                int j = 0;
                while (j < info.count()) {
                    // Grid items are matched to folder items by intent equality, and each match is
                    // checked once.
                    if (item.intent.equals(info.getItem(j).intent)) {
                        if (DeviceUtils.hasHoneycomb()) {
                            this.mAppsGrid.setItemChecked(i, true);
                        } else {
                            this.mCheckedStates[i] = true;
                        }
                        break;
                    } else {
                        j++;
                    }
                }
            }
        }
        int navigationBarHeight = 0;
        if (DeviceQuirks.isNoHomeKeyDevice()) {
            navigationBarHeight = ViewUtils.getNavigationBarHeight(this.mContext);
        }
        // Top padding clears the status bar. Bottom padding clears the navigation bar only on
        // devices without a home key.
        setPadding(0, ViewUtils.getStatusBarHeight(folder.mLauncher), 0, navigationBarHeight);
        updateTitle();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every key event is consumed. Only key code 4, KeyEvent.KEYCODE_BACK, closes the overlay.
        if (event.getKeyCode() != 4) {
            return true;
        }
        close();
        return true;
    }

    private ArrayList<ShortcutInfo> getAvailableItems() {
        Launcher launcher = LauncherApplication.getLauncher(this.mContext);
        ArrayList<ShortcutInfo> items = new ArrayList();
        for (ShortcutInfo item : ItemQueries.getAllItems(launcher)) {
            // For a folder whose container is -102, every item that is neither hidden nor virtual
            // is offered. Otherwise only application items on the desktop are offered, and null
            // items are skipped.
            if (this.mFolder.getFolderInfo().container == -102L) {
                if (!(item.isHiddenApp() || item.isVirtualItem())) {
                    items.add(item);
                }
            } else if (item != null && item.container == LauncherSettings.Favorites.CONTAINER_DESKTOP && item.itemType == LauncherSettings.Favorites.ITEM_TYPE_APPLICATION) {
                items.add(item);
            }
        }
        return items;
    }
    /**
     * Adapter and listener are removed and the field is nulled on close.
     */
    GridView mAppsGrid;
    private TextView mTitle;
    private Button mOkButton;
    private Button mCancelButton;
    private Folder mFolder;
    IconCache mAppsModel;
    /**
     * Check state per grid position, used only before Honeycomb.
     */
    boolean[] mCheckedStates;
}
