/*
 * Holds one launcher item: its launch intent, title and icon, plus flag tests that sort it into
 * preset, dock, virtual or hidden items. An item is built from a ResolveInfo, taking its title
 * from user preferences or the package label, or it is filled from a database cursor by load. The
 * icon is fetched lazily through IconCache by getIcon, can be wrapped with a theme border, and is
 * written back by onAddToDatabase according to mIconType. A ShortcutIcon view and the parent it
 * sits in are kept as a pair under this object's lock, so view lookups can be limited to one
 * parent.
 */
package com.android.launcher2;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.ViewGroup;

import com.miui.home.prefs.StatusBarHelper;
import com.miui.home.prefs.UserPreferenceManager;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import miui.mihome.content.theme.ContentHelper;

import normerio.miui.provider.ContactsContract;

/**
 * Represents an launchable application. An application is made up of a name (or title), an intent
 * and an icon.
 */
public class ShortcutInfo extends ItemInfo {
    /**
     * Log tag, used when an application item has no component to write as iconPackage.
     */
    private static final String TAG = "ShortcutInfo";

    /**
     * The intent used to start the application.
     */
    public Intent intent;

    /**
     * The application name.
     */
    public CharSequence title;

    /**
     * The application icon.
     */
    Drawable mIcon;

    /**
     * The bitmap of the application icon.
     */
    Bitmap mIconBitmap;

    /**
     * Indicates whether we're using a low resolution version of the icon.
     */
    public boolean usingFallbackIcon;

    /**
     * Indicates that the icons for this application are stored on external storage.
     */
    boolean onExternalStorage;

    /**
     * Reference to the shortcut icon as an application's resource.
     */
    public Intent.ShortcutIconResource iconResource;

    /**
     * Indicates the icon type.
     */
    public int mIconType;

    /**
     * The package name reported for preset apps.
     */
    private String mIconPackage;

    private boolean mHideApplicationMessage;

    /**
     * The view that shows this item and the parent it was bound in; both are written together in
     * setBuddyIconView.
     */
    private ShortcutIcon mBuddyIconView;
    private ViewGroup mBuddyForParent;

    public ShortcutInfo(){
        // New items start as plain shortcuts; setActivity turns them into application items.
        itemType = LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT;
    }

    @Override
    public void load(Cursor c) {
        // Columns are read by index: 1 is the intent URI, 2 the title and 5 the preset package.
        // Title and intent are filled only when still null, so values set before load win.
        super.load(c);
        if (title == null){
            title = c.getString(2);
        }
        try{
            if (intent == null) intent = Intent.parseUri(c.getString(1), 0);
        }catch(URISyntaxException e){
            // A malformed URI is only printed, and the intent stays null.
            e.printStackTrace();
        }
        // Unlike title and intent, the package is always overwritten, even with null.
        mIconPackage = c.getString(5);
    }

    ShortcutInfo(Context context, ResolveInfo info) {
        // The component pairs the owning application's package with the activity class name.
        ComponentName componentName = new ComponentName(info.activityInfo.applicationInfo.packageName,
                info.activityInfo.name);
        container = -1L;
        // Besides building the launcher intent, this sets itemType to application.
        setActivity(componentName, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Titles are cached in user preferences under a key made from package and activity name.
        // On a miss the label is loaded from the PackageManager and stored, so later items for the
        // same activity skip that load.
        final String key = StatusBarHelper.joinWithHash(info.activityInfo.packageName, info.activityInfo.name);
        String title = UserPreferenceManager.getAppTitle(context, key);
        if (title == null){
            title = info.activityInfo.loadLabel(context.getPackageManager()).toString();
            UserPreferenceManager.putAppTitle(context, key, title);
        }
        this.title = title;
    }

    public void setIcon(Drawable icon){
        mIcon = icon;
    }

    public Drawable getIcon(){
        return mIcon;
    }

    /**
     * Dropping the drawable, the bitmap and the bound view's icon makes the next getIcon call
     * fetch from IconCache again.
     */
    public void clearIcon(){
        mIcon = null;
        mIconBitmap = null;
        ShortcutIcon view = mBuddyIconView;
        if (view != null){
            view.clearIcon();
        }
    }

    public Drawable getIcon(Context context, IconCache iconCache) {
        Drawable oldIcon = mIcon;
        // A fetch happens only when no icon is cached. Preset apps are looked up by stored package
        // name, others by intent, item type and id.
        if (mIcon == null) {
            if (isPresetApp()) {
                mIcon = iconCache.getPresetAppIcon(getPackageName());
            } else {
                mIcon = iconCache.getIcon(intent, itemType, this.id);
            }
        }
        if (mIcon == null) {
            mIcon = oldIcon;
        }
        // Only a BitmapDrawable refreshes mIconBitmap; any other drawable leaves the previous
        // bitmap in place.
        if (mIcon instanceof BitmapDrawable) {
            mIconBitmap = ((BitmapDrawable) mIcon).getBitmap();
        }
        return mIcon;
    }

    /** Item flag 1: a preset app, shown before it is installed (a PresetAppInfo). */
    public boolean isPresetApp() {
        return hasFlagOne();
    }

    /** Item flag 4: the phone, contacts or messaging app of the dock. */
    public boolean isDockApp() {
        return hasFlagFour();
    }

    /** Item flag 8: the add button of a folder. */
    public boolean isAddButton() {
        return hasFlagEight();
    }

    /** Item flag 16: a shortcut into the launcher itself. */
    public boolean isInnerShortcut() {
        return hasFlagSixteen();
    }

    /** The app stands in the hidden-apps folder. */
    public boolean isHiddenApp() {
        // False when no hidden-apps folder exists; otherwise the item must sit directly in that
        // folder.
        FolderInfo hidden = Launcher.getHideAppsFolder();
        return hidden != null && container == hidden.id;
    }

    /** No app of its own: a folder's add button or a shortcut into the launcher itself. */
    public boolean isVirtualItem() {
        return isAddButton() || isInnerShortcut();
    }

    /** An application not launched since it was installed. */
    public boolean isNew() {
        // Only application items qualify, so shortcuts never show as new however often they are
        // launched.
        return itemType == LauncherSettings.Favorites.ITEM_TYPE_APPLICATION && launchCount == 0;
    }

    /**
     * Takes the new mark off: the app counts as launched once, and its icon (the one given, else
     * its view in parent) stops showing the indicator.
     */
    public void clearNewFlag(ShortcutIcon icon, ViewGroup parent) {
        if (isNew()) {
            incrementLaunchCount();
            // The view given wins. Next comes the bound view, but only if it was bound in this
            // parent; with no parent, the bound view is used whatever its parent.
            ShortcutIcon view = icon != null ? icon : parent != null ? getBuddyIconView(parent) : getBuddyIconView();
            if (view != null) {
                view.setNewIndicator(false);
            }
        }
    }

    public void onLaunch() {
        incrementLaunchCount();
    }

    public Bitmap getIconBitmap(){
        return mIconBitmap;
    }

    public String getPackageName(){
        String packageName = null;
        // Preset apps report the package stored from column 5 or setPackageName, others the
        // package of the intent's component. The result is null when neither is present.
        if (isPresetApp()){
            packageName = mIconPackage;
        } else if (intent != null){
            ComponentName componentName = intent.getComponent();
            if (componentName != null){
                packageName = componentName.getPackageName();
            }
        }
        return packageName;
    }

    public void setPackageName(String packageName) {
        mIconPackage = packageName;
    }

    public String getClassName(){
        String className = null;
        if (intent != null){
            ComponentName componentName = intent.getComponent();
            if (componentName != null){
                className = componentName.getClassName();
            }
        }
        return className;
    }

    public ComponentName getComponentName(){
        return intent != null?intent.getComponent() : null;
    }

    @Override
    public boolean isCustomizedIcon() {
        // Icon type 2 counts as customized too, so the border methods leave such icons untouched.
        return super.isCustomizedIcon() || mIconType == 2;
    }

    public void wrapIconWithBorder(Context context, boolean isNeedByUser){
        // Preset apps always get the default border; other apps get wrapWithBorder, which also
        // receives isNeedByUser.
        if (mIcon != null && !isCustomizedIcon()){
            if (isPresetApp()) {
                mIcon = ContentHelper.wrapWithDefaultBorder(mIcon);
            } else {
                mIcon = ContentHelper.wrapWithBorder(mIcon, isNeedByUser);
            }
        }
    }

    public void generalWrapIconWithBorder(Context context){
        if (mIcon != null && !isCustomizedIcon()){
            // Unlike wrapIconWithBorder, every non-customized icon here gets the default border.
            mIcon = ContentHelper.wrapWithDefaultBorder(mIcon);
        }
    }

    /**
     * Creates the application intent based on a component name and various launch flags.
     *
     * @param className the class name of the component representing the intent
     * @param launchFlags the launch flags
     */
    public final void setActivity(ComponentName className, int launchFlags) {
        // setFlags replaces all earlier flags rather than adding to them.
        intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(className);
        intent.setFlags(launchFlags);
        itemType = LauncherSettings.Favorites.ITEM_TYPE_APPLICATION;
    }

    /* (non-Javadoc)
     * @see com.android.launcher2.ItemInfo#onAddToDatabase(android.content.ContentValues)
     */
    @Override
    public void onAddToDatabase(ContentValues values) {
        super.onAddToDatabase(values);
        // A null title or intent is stored as null, not skipped.
        String titleStr = title != null ? title.toString() : null;
        values.put("title", titleStr);
        String uri = intent != null ? intent.toUri(0) : null;
        values.put("intent", uri);
        values.put("iconType", mIconType);

        // Non-bitmap drawables are rendered to a bitmap, so type 1 can always store image data.
        Bitmap bitmap = mIcon instanceof BitmapDrawable ?
                ((BitmapDrawable)mIcon).getBitmap() : null;
        if (bitmap == null) bitmap = AppUtils.createBitmapFromDrawable(mIcon);
        // Type 1 always stores the bitmap. Type 0 stores it only for external-storage apps with a
        // full icon, and also stores the resource reference if one exists. Other types store no
        // icon columns.
        if (1 == mIconType) {
            putIcon(values, bitmap);
        } else if (mIconType == 0) {
            if (onExternalStorage && !usingFallbackIcon) {
                putIcon(values, bitmap);
            }
            if (iconResource != null) {
                values.put("iconPackage", iconResource.packageName);
                values.put("iconResource", iconResource.resourceName);
            }
        }
        // For application items, iconPackage becomes the component's package, overwriting
        // any value written from iconResource above.
        if (itemType == LauncherSettings.Favorites.ITEM_TYPE_APPLICATION) {
            if (getComponentName() != null) {
                values.put("iconPackage",
                        this.intent.getComponent().getPackageName());
            } else {
                Log.e(TAG, "Application shortcut's intent or component is null");
            }
        }
    }

    public void loadContactInfo(Context context) {
        ContentResolver resolver = context.getContentResolver();
        Bitmap photo = null;
        // The contact is looked up from the intent's data, so the intent must be non-null. The
        // title comes from display_name and the photo from the data15 blob under the contact's
        // photo path.
        Uri contactUri = ContactsContract.Contacts.lookupContact(resolver, intent.getData());
        if (contactUri != null) {
            Cursor c = null;
            try {
                c = resolver.query(contactUri, new String[] {"display_name"}, null, null, null);
                if (c != null && c.moveToFirst()) {
                    title = c.getString(0);
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }
            try {
                c = resolver.query(
                        Uri.withAppendedPath(contactUri, "photo"),
                        new String[] {"data15"},
                        null, null, null);
                if (c != null && c.moveToFirst()) {
                    byte[] data = c.getBlob(0);
                    if (data != null) {
                        photo = BitmapFactory.decodeByteArray(data, 0, data.length, null);
                    }
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        } else {
            // An unresolved contact keeps no photo and gets the missing-contact title.
            title = context.getResources().getText(R.string.missing_contact_name);
        }
        if (photo == null) {
            // Without a decoded photo, the unknown-contact drawable is used as the source image.
            photo = AppUtils.createBitmapFromDrawable(
                    context.getResources().getDrawable(R.drawable.unknown_contact));
        }
        // The mask's intrinsic size sets the icon size, and its padding marks the inner area that
        // the photo fills.
        Drawable mask = context.getResources().getDrawable(R.drawable.app_shortcut_mask);
        int width = mask.getIntrinsicWidth();
        int height = mask.getIntrinsicHeight();
        mask.setBounds(0, 0, width, height);
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        Rect srcR = new Rect();
        mask.getPadding(srcR);
        width = width - (srcR.left + srcR.right);
        height = height - (srcR.top + srcR.bottom);
        int pw = photo.getWidth();
        int ph = photo.getHeight();

        // The scale is the smaller of the two size ratios, so the photo is cropped evenly on its
        // longer side. Example: a 200x100 photo into a 50x50 area gives scale 2, pw 50 and ph 0.
        // The source rect is (50,0,150,100), a centred 100x100 square drawn into 50x50.
        float scale = Math.min((float)pw / width, (float)ph / height);
        pw = (int)((pw - (width * scale)) / 2.0f);
        ph = (int)((ph - (height * scale)) / 2.0f);

        canvas.drawBitmap(photo,
                new Rect(pw, ph, photo.getWidth() - pw, photo.getHeight() - ph),
                new Rect(srcR.left, srcR.top, width + srcR.left, height + srcR.top),
                null);
        // The mask is drawn last, so it frames the photo.
        mask.draw(canvas);
        mIcon = new BitmapDrawable(context.getResources(), b);
    }

    @Override
    public String toString() {
        return "ShortcutInfo(" +
                "title=" + title +
                ", id = " + id +
                ", screenId = " + screenId +
                ", container = " + container +
                ", pos = (" + cellX + ", " + cellY + ")" +
                ", componentName = " + getPackageName() + "/" + getClassName() + ")";
    }

    @Override
    public void unbind() {
        super.unbind();
    }

    public void setBuddyIconView(ShortcutIcon buddy, ViewGroup parent){
        synchronized (this) {
            // Binding with a null parent clears the view, so a view is never kept without its
            // parent.
            if (parent == null) {
                mBuddyIconView = null;
            } else {
                mBuddyIconView = buddy;
            }
            mBuddyForParent = parent;
        }
    }

    public ShortcutIcon getBuddyIconView(ViewGroup parent){
        synchronized (this) {
            // A view bound in another parent is not returned.
            return parent == mBuddyForParent? mBuddyIconView : null;
        }
    }

    public ShortcutIcon getBuddyIconView(){
        // Ignores the parent and takes no lock, so it can return a view bound in any parent.
        return mBuddyIconView;
    }

    public ShortcutInfo getInfoInBuddyIcon() {
        ShortcutIcon view = mBuddyIconView;
        if (view != null){
            // The view's tag is returned, which may be a different ShortcutInfo than this one if
            // the view was rebound.
            return (ShortcutInfo)view.getTag();
        }
        return null;
    }

    public static void dumpShortcutInfoList(String tag, String label, ArrayList<ShortcutInfo> items) {
        // Logs the list size, then each item's title, icon and icon type at info level.
        Log.i(tag, label + " size=" + items.size());
        for (ShortcutInfo item: items) {
            Log.i(tag, "   title=\"" + item.title + " icon=" + item.mIcon
                    + " iconType=" + item.mIconType);
        }
    }

    public boolean isHideApplicationMessage() {
        return mHideApplicationMessage;
    }

    public static void sortByTitle(List<ShortcutInfo> list){
        Collections.sort(list, new Comparator<ShortcutInfo>() {
            @Override
            public int compare(ShortcutInfo s1, ShortcutInfo s2) {
                // A plain, case-sensitive String comparison of titles; every item needs a non-null
                // title.
                return s1.title.toString().compareTo(s2.title.toString());
            }
        });
    }
}
