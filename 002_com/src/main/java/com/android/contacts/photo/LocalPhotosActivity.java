/*
 * Shows the images packed in one resource's zip archive as a grid and returns the tapped one as a
 * bitmap. onCreate looks the resource up by the group and index extras, opens its content archive
 * and then builds the adapter. The adapter asks listPhotos for the entries once and calls
 * loadPhoto for each cell, and the click listener reads bitmaps through that same adapter. The
 * open ZipFile is shared by all of these and stays open until onDestroy.
 */
package com.android.contacts.photo;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.GridView;

import com.miui.selterix.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import miui.mihome.resourcebrowser.ResourceBrowser;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourcePaths;
import miui.mihome.resourcebrowser.widget.DataGroup;

public class LocalPhotosActivity extends Activity {
    private Resource resource;
    private ResourcePaths resourceModel;
    private int resourceGroup;
    private int resourceIndex;
    /**
     * Holds this activity so a tap can read photoAdapter and set this activity's result.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new PhotoItemClickListener(this);
    /**
     * Opened in onCreate and read by listPhotos and decodePhoto; if opening fails, the activity
     * finishes before the grid is built, so neither reader runs.
     */
    private ZipFile zipFile;
    private GridView photoGrid;
    PhotoGridAdapter photoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_photo_picker);
        Intent orignIntent = getIntent();
        this.resourceGroup = orignIntent.getIntExtra("REQUEST_RES_GROUP", 0);
        this.resourceIndex = orignIntent.getIntExtra("REQUEST_RES_INDEX", 0);
        ResourceBrowser resourceBrowser = ResourceBrowser.getInstance();
        // Both extras default to 0 when missing, which selects the first resource of the first
        // group.
        this.resource = (Resource) ((DataGroup) resourceBrowser.getDataGroups().get(this.resourceGroup)).get(this.resourceIndex);
        this.resourceModel = new ResourcePaths(this.resource, resourceBrowser.getCurrentResourceContext());
        setTitle(this.resource.getTitle());
        try {
            // The archive must be open before the adapter is created, because the adapter's
            // constructor lists the entries through this.zipFile.
            this.zipFile = new ZipFile(this.resourceModel.getContentPath());
        } catch (IOException e) {
            e.printStackTrace();
            // Returning right after finish skips the grid setup below, which would otherwise read
            // an archive that never opened.
            finish();
            return;
        }
        this.photoGrid = (GridView) findViewById(R.id.photo_grid);
        this.photoAdapter = new PhotoGridAdapter(this, this);
        this.photoGrid.setAdapter(this.photoAdapter);
        this.photoGrid.setOnItemClickListener(this.mOnItemClickListener);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            // 4 = ActionBar.DISPLAY_HOME_AS_UP
            actionBar.setDisplayOptions(4, 4);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // zipFile is still null here when opening failed in onCreate.
        if (this.zipFile != null) {
            try {
                this.zipFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns one entry per file, in the archive's own order, skipping directories and any name
     * ending in .db. An archive holding only those yields an empty list and an empty grid.
     */
    public ArrayList<PhotoEntry> listPhotos() {
        ArrayList<PhotoEntry> photos = new ArrayList();
        Enumeration<? extends ZipEntry> e = this.zipFile.entries();
        while (e.hasMoreElements()) {
            ZipEntry ze = (ZipEntry) e.nextElement();
            if (!ze.isDirectory() && !ze.getName().endsWith(".db")) {
                photos.add(new PhotoEntry(ze.getName()));
            }
        }
        return photos;
    }

    /**
     * Serves the bitmap from the entry's soft-reference cache while the collector has not cleared
     * it, and decodes again otherwise. A failed decode returns null and leaves the cache empty, so
     * the next call retries.
     */
    public Bitmap loadPhoto(Context context, PhotoEntry photo) {
        Bitmap photoBitmap;
        if (photo.getCachedBitmap() != null) {
            photoBitmap = photo.getCachedBitmap();
        } else {
            photoBitmap = decodePhoto(photo);
            if (photoBitmap != null) {
                photo.cacheBitmap(photoBitmap);
            }
        }
        return photoBitmap;
    }

    /**
     * Decodes the entry and scales it to 175 by 175 pixels without keeping its aspect ratio,
     * matching the cell size the adapter sets. Any read error returns null, and the stream is
     * closed in every case.
     */
    private Bitmap decodePhoto(PhotoEntry photo) {
        InputStream inputStream = null;
        try {
            // The entry name came from listPhotos on this same open archive.
            inputStream = this.zipFile.getInputStream(this.zipFile.getEntry(photo.entryName));
            Bitmap bitmapTmp = BitmapFactory.decodeStream(inputStream);
            if (bitmapTmp == null) {
                // decodeStream returns null for data it cannot decode, such as a non-image entry;
                // the cell then shows no image.
                return null;
            }
            Bitmap bitmap = Bitmap.createScaledBitmap(bitmapTmp, 175, 175, false);
            // createScaledBitmap may hand back the source when it already has the target size
            if (bitmap != bitmapTmp && !bitmapTmp.isRecycled()) {
                bitmapTmp.recycle();
            }
            return bitmap;
        } catch (ZipException e2) {
            e2.printStackTrace();
            return null;
        } catch (IOException e4) {
            e4.printStackTrace();
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e6) {
                    e6.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home button enabled in onCreate closes the grid without setting a result, so the
            // caller gets RESULT_CANCELED.
            case android.R.id.home:
                finish();
                return true;
            default:
                return false;
        }
    }
}
