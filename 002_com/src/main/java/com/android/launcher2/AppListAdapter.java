package com.android.launcher2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The items of an open folder for its DropableGridView, in the order of the folder's contents,
 * placeholder included. Each item's rank is its cellX. While a drag runs over the grid, the dragged
 * items are the selection: the first of them (dragItem) is moved to the slot of the view nearest
 * the finger, and views of selected items are dimmed. Items whose drag view is still flying into
 * place (animators) are kept hidden until it lands.
 */
public class AppListAdapter extends BaseAdapter {
    private static final float SELECTED_ALPHA = 0.5f;

    private final Context mContext;
    private final FolderInfo mInfo;
    final HashMap<ShortcutInfo, DragView> animators = new HashMap<ShortcutInfo, DragView>();
    final List<ShortcutInfo> selectedItems = new ArrayList<ShortcutInfo>();
    ShortcutInfo dragItem;

    public AppListAdapter(Context context, FolderInfo info) {
        mContext = context;
        mInfo = info;
    }

    public FolderInfo getFolderInfo() {
        return mInfo;
    }

    /** The items without a trailing placeholder. */
    public int getItemCount() {
        return mInfo.count();
    }

    @Override
    public int getCount() {
        return mInfo.contents.size();
    }

    @Override
    public ShortcutInfo getItem(int position) {
        return mInfo.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShortcutInfo item = getItem(position);
        Launcher launcher = LauncherApplication.getLauncher(mContext);
        View view = item.hasFlagOne()
                ? PresetAppIcon.obtain(com.miui.selterix.R.layout.application_preset, launcher, parent, (PresetAppInfo) item)
                : ShortcutIcon.obtainIcon(com.miui.selterix.R.layout.application, launcher, parent, item);
        view.setVisibility(animators.containsKey(item) ? View.INVISIBLE : View.VISIBLE);
        view.setAlpha(selectedItems.contains(item) ? SELECTED_ALPHA : 1f);
        return view;
    }

    public void add(ShortcutInfo item) {
        mInfo.addItem(item);
        mInfo.notifyDataSetChanged();
    }

    public void addAll(List<ShortcutInfo> items) {
        for (ShortcutInfo item : items) {
            mInfo.addItem(item);
        }
        mInfo.notifyDataSetChanged();
    }

    public void remove(ShortcutInfo item) {
        mInfo.removeItem(item);
        updateRanks();
        mInfo.notifyDataSetChanged();
    }

    /** The dragged items leave the folder. */
    public void removeSelected() {
        for (ShortcutInfo item : selectedItems) {
            mInfo.removeItem(item);
        }
        selectedItems.clear();
        updateRanks();
        mInfo.notifyDataSetChanged();
    }

    /**
     * Moves dragItem to the slot of target; null (no view near the finger) moves it to the end,
     * before a trailing placeholder.
     */
    public void moveItem(ShortcutInfo target) {
        if (dragItem == null || dragItem == target || !mInfo.contents.remove(dragItem)) {
            return;
        }
        int index = target == null ? mInfo.count() : mInfo.contents.indexOf(target);
        mInfo.contents.add(index < 0 ? mInfo.count() : index, dragItem);
        updateRanks();
        mInfo.notifyDataSetChanged();
    }

    /** A drop into the grid has been laid out: the launcher's folder editing follows the new items. */
    public void openFolderEditor() {
        Launcher launcher = LauncherApplication.getLauncher(mContext);
        if (launcher != null && launcher.isFolderEditing()) {
            launcher.refreshFolderEditing();
        }
    }

    /** Writes each item's rank, its place in the folder, to the database. */
    public void saveContentPosition() {
        for (int i = 0; i < mInfo.count(); i++) {
            ShortcutInfo item = mInfo.getItem(i);
            LauncherModel.moveItemInDatabase(mContext, item, mInfo.id, item.screenId, i, item.cellY);
        }
    }

    private void updateRanks() {
        int count = mInfo.count();
        for (int i = 0; i < count; i++) {
            mInfo.getItem(i).cellX = i;
        }
        mInfo.updatePlaceholderRank();
    }
}
