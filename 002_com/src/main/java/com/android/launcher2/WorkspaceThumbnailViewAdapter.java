package com.android.launcher2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.miui.selterix.R;

/**
 * The workspace's screens as its thumbnail view shows them: item i is screen i, drawn into a
 * picture; the selected item is the current screen, and a tap on a thumbnail opens its screen.
 */
class WorkspaceThumbnailViewAdapter extends ViewGroupAdapter {
    private final Launcher mLauncher;

    WorkspaceThumbnailViewAdapter(Launcher launcher) {
        super(launcher);
        mLauncher = launcher;
    }

    @Override
    public int getCount() {
        return mLauncher.getWorkspace().getScreenCount();
    }

    @Override
    public View getItem(int position) {
        return position >= 0 && position < getCount() ? mLauncher.getWorkspace().getScreen(position) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView thumbnail = new ImageView(mContext);
        thumbnail.setId(R.id.thumbnail);
        thumbnail.setScaleType(ImageView.ScaleType.FIT_CENTER);
        thumbnail.setOnClickListener(v -> onItemClicked(position));
        int gap = mContext.getResources().getDimensionPixelSize(R.dimen.workspace_thumbnail_padding);
        thumbnail.setPadding(gap, gap, gap, gap);
        View screen = getItem(position);
        if (screen != null && screen.getWidth() > 0 && screen.getHeight() > 0) {
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            picture.eraseColor(mContext.getResources().getColor(R.color.workspace_thumbnail_background)); // a card on the overview's backdrop
            screen.draw(new Canvas(picture));
            thumbnail.setImageBitmap(picture);
        }
        return thumbnail;
    }

    @Override
    public int getSelectedIndex() {
        return mLauncher.getWorkspace().getCurrentScreenIndex();
    }

    @Override
    public void setSelectedIndex(int index) {
        mLauncher.getWorkspace().setCurrentScreen(index);
    }

    @Override
    public void onItemClicked(int position) {
        mLauncher.getWorkspace().setCurrentScreen(position);
        mLauncher.showPreview(false);
    }
}
