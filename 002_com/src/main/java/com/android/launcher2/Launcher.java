/*
 * Runs the home screen activity. At start it decides whether to hand off to setup, activation or a
 * partner activity. Otherwise it builds the desktop views, wires them to one DragController and
 * starts the LauncherModel loader. The model calls back through startLoading, startBinding,
 * bindFolders, bindItems, bindAppWidget, bindGadget, finishBindingSavedItems and finishLoading.
 * Each bindItems batch builds icons on a pool thread and places them on the UI thread, and
 * finishLoadingInner does its one-time work on the first call that finds no batch pending. Statics
 * hold the folder map, sLauncherRunning and the pending batch count, and setEditingState swaps
 * editing panels while notifyGadgetStateChanged passes lifecycle and editing changes to every
 * gadget.
 */
package com.android.launcher2;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.app.SearchManager;
import android.app.StatusBarManager;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.os.SystemProperties;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.method.TextKeyListener;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import ixtavex.android.app.AlertDialog;
import ixtavex.android.app.AlertMenu;

import com.android.contacts.ContactsUtils;
import com.android.contacts.activities.MiuiCallSimPickerActivity;
import com.android.contacts.activities.PeopleActivity;
import com.android.contacts.msim.MSimCardUtils;
import com.android.launcher2.analytics.LauncherAnalyticsConstants;
import com.android.launcher2.analytics.LauncherAnalyticsHelper;
import com.android.launcher2.gadget.Gadget;
import com.android.launcher2.gadget.GadgetFactory;
import com.android.launcher2.gadget.GadgetInfo;
import com.android.launcher2.gadget.QuickSwitchDetail;
import com.android.launcher2.gadget.UserSuggestionDetail;
import com.android.launcher2.gadget.Utils;
import com.android.launcher2.jni.ImageUtils;
import com.android.launcher2.search.SearchAppView;
import com.android.launcher2.setting.ShareLauncherActivity;
import com.android.launcher2.setting.ShareLauncherView;
import com.android.launcher2.shortcut.ShortcutFactory;
import com.android.thememanager.activity.ThemeTabActivity;
import com.android.thememanager.util.ThemeHelper;
import com.miui.common.Network;
import com.miui.home.prefs.BitmapUtils2;
import com.miui.home.prefs.SecurityChecker;
import com.miui.home.prefs.ShellUtils;
import com.miui.home.prefs.StatusBarHelper;
import com.miui.home.prefs.ThemeStorage;
import com.miui.home.prefs.UserPreferenceManager;
import com.miui.home.lockscreen.LockscreenSettings;
import com.miui.home.main.LockHomeKeyActivity;
import com.miui.home.resourcebrowser.ZipUtils;
import com.miui.home.resourcebrowser.util.DownloadUtils;
import com.miui.mihome.MiHomeApplication;
import com.miui.mihome.MiHomeExtras;
import com.miui.mihome.MiHomeLauncherNodisplayPartner;
import com.miui.mihome.MiHomeLauncherPartner;
import com.miui.mihome.MiHomeMainActivity;
import com.miui.mihome.channel.TrackingUtils;
import com.miui.weather.service.ServiceUpdateWeather;
import com.miui.weather.view.WeatherTrendAndCitySelectedView;
import com.xiaomi.common.library.CommonConstants;
import com.xiaomi.common.library.thread.ThreadPool;
import com.xiaomi.common.library.utils.ToastUtil;
import com.xiaomi.common.library.utils.UiUtils;
import com.xiaomi.mms.providers.MergeMmsSmsService;
import com.xiaomi.xmsf.account.ui.MiCloudEntryRouterActivity;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ming.annotation.MiuiLiteHook;
import ming.util.BuildModelUtil;
import ming.util.MiuiFileUtils;
import ming.util.ProcessUtil;
import ming.util.VersionManager;

import miui.mihome.app.screenelement.ScreenElementManager;
import miui.mihome.content.theme.BaseResources;
import miui.mihome.migrate.HomeMigrateDataManager;
import miui.mihome.resourcebrowser.util.AccountSyncSettingsClickListener2;
import miui.mihome.taskmanager.TaskManagerView;
import miui.mihome.view.BizItem;

import normerio.miui.os.Build;
import normerio.miui.widget.GuidePopupWindow;

import selterix.a.ActivationHelper;
import selterix.advertisement.AdUtils;
import selterix.guide.ImportGuideUtils;
import selterix.update.UpdateService;

/**
 * Besides being the activity, it is the model's Callbacks target, the click, long-click and
 * vertical-slide listener for every icon made in createItemIcon, and the OnIndexChangedListener
 * that turns a reported page index into a workspace snap.
 */
public final class Launcher extends Activity
        implements View.OnClickListener, View.OnLongClickListener, ItemIcon.OnSlideVerticallyListener,
        Callbacks, OnIndexChangedListener,
        LauncherAnalyticsConstants {

    /**
     * Log tag for the startup timing lines; each line that uses it is guarded by
     * CommonConstants.IS_DEBUG and prints milliseconds since MiHomeApplication.startTime.
     */
    public static final String START_TAG = "Launcher-Start";

    static final String TAG = "Launcher";

    public static final boolean DEBUG_FOR_STARTUP = false;
    static final boolean PROFILE_STARTUP = false;

    /**
     * Host id handed to LauncherAppWidgetHost in onCreate; every widget id this class allocates or
     * deletes belongs to this host.
     */
    static final int APPWIDGET_HOST_ID = 1024;
    /**
     * Request codes for startActivityForResult; onActivityResult picks its branch by these values,
     * so each must stay distinct.
     */
    private static final int REQUEST_CREATE_SHORTCUT = 1;
    private static final int REQUEST_CREATE_APPWIDGET = 5;
    private static final int REQUEST_PICK_SHORTCUT = 7;
    private static final int REQUEST_PICK_APPWIDGET = 15;
    private static final int REQUEST_PICK_WALLPAPER = 10;
    private static final int REQUEST_UNINSTALL_PACKAGE = 13;
    /**
     * Public so other classes can pass it along; GadgetFactory.createGadget receives it, and
     * onActivityResult then hands the returned extras to the gadget whose item id they carry.
     */
    public static final int REQUEST_GADGET_CONFIGURATION = 101;

    public static final float DISABLE_ALPHA = 0.3f;

    /**
     * Message codes for mMsgHandler; onStop posts the download, screen-id and tracking codes, and
     * onResume posts the version, update and advertisement checks after a stop.
     */
    private static final int DOWNLOAD_MOD_ICONS = 117;
    private static final int CHECK_MIHOME_OLDVERSION = 112;
    private static final int RECORD_ACTIVE_STATUS = 113;
    private static final int CHECK_UPDATE_DOWNLOAD = 114;
    private static final int APPLICATION_MESSAGE = 115;
    private static final int SAVE_CURRENT_SCREEN_ID = 119;
    private static final int DOWNLOAD_APP_CATEGORY = 118;
    /**
     * Intent extra flag; when it is absent, onCreate on some devices starts a partner activity and
     * finishes this one instead of showing the desktop.
     */
    public static final String START_FROM_PARTNER = "start_from_partner";
    private static final int CHECK_ADERTISEMENT = 120;

    // Activity life cycle events dispatched to gadgets
    public static final int DEFINE_ACTIVITY_STATE_ONSTART = 1;
    /**
     * These activity codes and the DEFINE_EDITING_STATE_* values below share one switch in
     * notifyGadgetStateChanged, so no two of them may be equal; 11, 12 and 13 have no branch there
     * and reach no gadget.
     */
    public static final int DEFINE_ACTIVITY_STATE_ONSTOP = 2;
    public static final int DEFINE_ACTIVITY_STATE_ONPAUSE = 3;
    public static final int DEFINE_ACTIVITY_STATE_ONRESUME = 4;
    public static final int DEFINE_ACTIVITY_STATE_ONCREATE = 5;
    public static final int DEFINE_ACTIVITY_STATE_ONDESTROY = 6;
    public static final int DEFINE_ACTIVITY_STATE_PAUSE_RESUME = 11;
    public static final int DEFINE_ACTIVITY_STATE_REINIT_GADGET = 12;
    public static final int DEFINE_ACTIVITY_STATE_CLEANUP = 13;
    public static final int DEFINE_ACTIVITY_STATE_BACKPRESSED = 14;

    // Editing states of the workspace
    public static final int DEFINE_EDITING_STATE_DISABLED = 7;
    /**
     * Editing states held in mEditingState; DISABLED means not editing, NORMAL is full editing
     * with the widget list, QUICK shows only the delete zone, MULTISELECT is NORMAL plus the
     * multi-select container. 7 and 8 double as gadget notification codes for onEditDisable and
     * onEditNormal.
     */
    public static final int DEFINE_EDITING_STATE_NORMAL = 8;
    public static final int DEFINE_EDITING_STATE_QUICK = 9;
    public static final int DEFINE_EDITING_STATE_MULTISELECT = 10;

    public final int MSG_WHAT = 0x7B;

    /**
     * Boolean extra keys read in onNewIntent: the first makes the activity kill its own process
     * after a broadcast, the second opens the hidden-apps view in password-changing mode.
     */
    public static String RESTART_REQUEST = "restart_request";
    public static String HIDEAPPPWD_REQUEST = "update_hideapp_password_request";
    public static final String ACTION_CLICK_ONE_X_ONE_WIDGET = "com.miui.selterix_ACTION_CLICK_ONE_X_ONE_WIDGET";
    /**
     * Action that mCreateMainScreenShotReceiver listens for; it is registered in onCreate and
     * unregistered in onDestroy.
     */
    public static final String ACTION_CREATE_MAIN_SCREEN_SHOT =
            "com.miui.selterix_WALLPAPER_DETAIL_PREVIEW_SHOT_MAIN_SCREEN";

    /**
     * Positions in the array built by genMenuStrings; mMenuItemClienListener receives the tapped
     * position, so these must follow the order in which genMenuStrings adds its strings.
     */
    private static final int MENU_EDITS_OR_EXIT = 0;
    private static final int MENU_WALLPAPER_SETTINGS = 1;
    private static final int MENU_THEME = 2;
    private static final int MENU_FONT_SETTINGS = 3;
    private static final int MENU_SETTINGS = 4;
    private static final int MENU_LAUNCHER_SETTINGS_OR_EXIT_SCENE = 5;

    /**
     * Name of the private file where readConfiguration and writeConfiguration keep the last seen
     * locale, mcc and mnc.
     */
    private static final String PREFERENCES = "launcher.preferences";

    static final String EXTRA_SHORTCUT_DUPLICATE = "duplicate";

    static final String MIRECOMMEND_CLASS_NAME = "com.android.launcher2.gadget.MiRecommendGadget";

    static final boolean DEBUG_USER_INTERFACE = false;
    static final boolean DEBUG_SHOW_FPS = false;

    /**
     * True only while setEditingState runs its leave-editing branch, including the gadget and
     * workspace calls made there; other classes can read it through isEditingModeExiting.
     */
    private static boolean sEditingModeExiting = false;
    /**
     * Static map from folder id to FolderInfo, so it outlives a single Launcher instance.
     * bindFolders replaces its contents wholesale; createNewFolder and addFolder add to it;
     * getParentFolderInfo, preLayoutFolder and getHideAppsFolder read it.
     */
    private static HashMap<Long, FolderInfo> mFolders = new HashMap<Long, FolderInfo>();

    /**
     * Set once in onCreate from the window manager; read through the static getter below.
     */
    private static boolean sIsHardwareAccelerated;

    public static final boolean isHardwareAccelerated() {
        return sIsHardwareAccelerated;
    }

    /**
     * A pre-inflated launcher layout; inflateLauncher fills it only while no Launcher is running,
     * and onCreate uses it once and clears it so a later instance inflates its own.
     */
    private static View sLauncherLayout;
    public static void inflateLauncher(Context context) {
        if (!sLauncherRunning) {
            Log.i(TAG, "pre inflate Launcher");
            sLauncherLayout = LayoutInflater.from(context).inflate(R.layout.launcher, null, false);
        }
    }

    /**
     * Set in onDestroy from AppUtils.isChangingConfigurations; the next onCreate then reloads
     * ResConfig and refreshes the icon cache for the new configuration.
     */
    private static boolean sConfigurationChanged = false;

    private LauncherModel mModel;
    private IconCache mIconCache;
    private LauncherAppWidgetHost mAppWidgetHost;
    private AppWidgetManager mAppWidgetManager;
    private StatusBarManager mStatusBarManager;
    private InputMethodManager mImm;
    private ScreenSwitcherMonitor mScreenSwitcherMonitor;

    /**
     * Set on every onResume and cleared by shotAllScreen, so the share screenshots are taken at
     * most once per resume.
     */
    private boolean mIsNeedReScreenShotForShareLauncher;   //for ShareLauncher preSHOTCreenshot

    /**
     * Answers the main-screen-shot request: the wallpaper is processed with neighbour-screen
     * redraw switched off, cropped against the workspace when a bitmap came back, and
     * WALLPAPER_DETAIL_PREVIEW is then broadcast.
     */
    private BroadcastReceiver mCreateMainScreenShotReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Neighbour redraw is turned off only around processWallpaper and turned back on right
            // after, before any cropping.
            mWorkspace.redrawNeighbourCellScreenRequired(false);
            Bitmap wallpaperBitmap =
                    WallpaperChooserDialogFragment.processWallpaper(Launcher.this);
            mWorkspace.redrawNeighbourCellScreenRequired(true);
            if (wallpaperBitmap != null) {
                WallpaperChooserDialogFragment.scaleAndCropBitmap(Launcher.this, wallpaperBitmap, mWorkspace);
            }
            // Sent even when processWallpaper returned null, so whoever asked for the shot always
            // gets the reply broadcast.
            sendBroadcast(new Intent(WallpaperChooserDialogFragment.WALLPAPER_DETAIL_PREVIEW));
        }
    };

    /**
     * Set by onActivityResult for the add-shortcut, add-widget and gadget-config codes and for a
     * cancelled wallpaper pick; while set, the next onResume keeps editing mode instead of leaving
     * it. onResume and an ACTION_MAIN in onNewIntent clear it.
     */
    private boolean mOnResumeExpectedForActivityResult = false;
    /**
     * Both bundles are read and then cleared in finishBindingSavedItems, which restores focus and
     * the deferred instance state once binding is done.
     */
    private Bundle mSavedInstanceState;
    private Bundle mSavedState;

    private DragController mDragController;

    Workspace mWorkspace;
    public DragLayer mDragLayer;
    /**
     * The blur background behind the drag layer; showPreview switches it into and out of preview
     * mode.
     */
    private Background mDragLayerBackground; // blurbackground
    ScreenContentView mScreen;
    private DeleteZone mDeleteZone;
    private MultiSelectContainerView mMultiSelectContainer;
    HotSeats mHotSeats;

    private ErrorBar mErrorBar;

    FolderCling mFolderCling;
    WidgetThumbnailView mWidgetThumbnailView;
    WidgetThumbnailViewAdapter mWidgetThumbnailViewAdapter;
    WorkspaceThumbnailView mWorkspacePreview;

    private DragAcrossScreenIndicator mLeftIndicator;
    private DragAcrossScreenIndicator mRightIndicator;

    /**
     * The item being added while another activity or the database is busy. addAppWidget stores the
     * widget provider info here; mScreenChangeObserver adds that widget after a screens change;
     * completeAddShortcut reads a ShortcutProviderInfo's cell from it. Each consumer sets it back
     * to null.
     */
    ItemInfo mLastAddInfo = null;

    /**
     * Set by startActivityForResult for any non-negative request code and cleared by
     * onActivityResult and closeSystemDialogs; while set, isWorkspaceLocked reports true.
     */
    private boolean mWaitingForResult;
    /**
     * Uptime in milliseconds of the last onPause; onNewIntent checks whether a home intent arrived
     * within 100 ms of it.
     */
    private long mLastPausedTime = -1L;

    /**
     * Cell x and y recorded by onDropShortcut; completeAddAppWidget starts its search for free
     * space from this cell.
     */
    private int[] mLastDragPos = new int[2];

    private Animation mHotseatEditingEnter;
    private Animation mHotseatEditingExit;
    private Animation mCategoryConfirmEnter;
    private Animation mCategoryConfirmExit;
    private Animation mWidgetEditingEnter;
    private Animation mWidgetEditingExit;
    /**
     * Drives the folder open and close effect; it is created only from Honeycomb MR2 on, so each
     * use below sits behind the same version check.
     */
    private ValueAnimator mFolderAnim;

    boolean mIsScaleScreen;

    // for intelligent category
    IntelligentCategory mIntelligentCategory;
    boolean mInCategoryState;
    CategoryConfirm mCategoryConfirm;
    private List<Integer> mItem_names;
    private List<Integer> mItem_images;

    int mAppLocateFolderScrollOffset;

    /**
     * Cleared on each onResume; while true, isWorkspaceLocked reports true.
     */
    private boolean mOptionMenuPrepared = false;
    /**
     * Current editing state, one of the DEFINE_EDITING_STATE_* values; setEditingState is the only
     * writer shown and assigns it after running the transition.
     */
    private int mEditingState = DEFINE_EDITING_STATE_DISABLED;
    private int mLastEditingState = DEFINE_EDITING_STATE_DISABLED;

    public static final float DEFAULT_SCREEN_SCALE_FOR_FOLDER = 0.8f;
    public static final int BLUR_RADIUS = 6;
    public static final int WALLPAPER_SCREENS_SPAN = 2;
    /**
     * Extra range added past 1.0 to the folder animator's float values: opening outside editing
     * runs 0 to 1.5 and closing runs 1.1 to 0.
     */
    static float DEFAULT_FOLDER_BLUR_OPEN_DURATION_RATIO = 0.5f;
    static float DEFAULT_FOLDER_BLUR_CLOSE_DURATION_RATIO = 0.1f;
    /**
     * The blur bitmap is a fifth of the screen in each direction, fixed when the class loads; a
     * 1080 by 1920 screen gives 216 by 384.
     */
    private static final int BLUR_WIDTH = (int) ((float) ResConfig.getScreenWidth() * 0.2f);
    private static final int BLUR_HEIGHT = (int) ((float) ResConfig.getScreenHeight() * 0.2f);
    /**
     * One scratch bitmap shared by all callers of getBlurScreenShot; releaseResourceWhenStop drops
     * it under mLock and initBlurData makes a new one when it is null or recycled.
     */
    private static Bitmap BLUR_BITMAP = null;

    boolean mFolderClosingInNormalEdit;
    /**
     * Guards BLUR_BITMAP between releaseResourceWhenStop on the UI thread and
     * readyResourceWhenStart, which runs on a worker thread.
     */
    private Object mLock = new Object();

    /**
     * Preference copies held in statics: gesture and gravity switching are reread on every
     * onStart, weather animation is read in onCreate and changed through
     * setWeatherAnimationStatus.
     */
    private static boolean sPrefShowIconShadow = false;
    private static boolean sPrefGestureEnable = true;
    private static boolean sIsGravityMonitorEnabled = true;
    private static boolean sPrefWeatherAnimation = true;
    // preference which shows if the guide window is shown
    private static final String IS_SHOWED_USER_GUIDE_PREFERENCE_KEY =
            "pref_multi_model_is_show_user_guide";

    /**
     * mGuideDownView caches the first pop view found by startIconArrangement; while it is non-null
     * the screen search there is skipped.
     */
    GuidePopupWindow mMultiGuideDown;
    GuidePopupWindow mEditingGuideWindow;
    View mGuideDownView = null;

    /**
     * True from the point where onCreate passes its duplicate check until the end of onDestroy; a
     * second Launcher created meanwhile finishes itself, inflateLauncher does nothing, and
     * finishLoadingInner stops after closing the dialog.
     */
    public static boolean sLauncherRunning = false;
    /**
     * True until finishBindingSavedItems; isWorkspaceLocked reports true meanwhile, so nothing new
     * can be dropped on a half-bound desktop.
     */
    private boolean mWorkspaceLoading = true;

    /**
     * Collects keys typed on the desktop that no view handled; onKeyDown starts a search once it
     * holds text, and startSearch uses and empties it.
     */
    private SpannableStringBuilder mDefaultKeySsb = null;

    /**
     * Set by showAddWidgetPopup so the onResume after the widget picker keeps editing mode;
     * avoidEditingModeQuit clears it right after that check.
     */
    private boolean mIsWidgetPopupShowing = false;
    /**
     * Taken from the intent in onNewIntent; onResume then opens the hidden-apps view, and
     * showHideAppsView passes it on and clears it.
     */
    private boolean mIsHideAppPwdSetting = false;

    /**
     * bindItems batches handed to the pool but not yet placed; it rises on the UI thread when a
     * batch is queued and falls when that batch finishes, and finishLoadingInner does nothing
     * while it is above zero.
     */
    static int sBindItemCount = 0;

    /**
     * Listeners asked in registration order by notifyExitLayerListener; the first that returns
     * true consumes the menu key, back key or new intent.
     */
    private List<Launcher$OnExitLayerListener> mOnExitLayerListeners =
            new ArrayList<Launcher$OnExitLayerListener>();
    private SecurityChecker mLockPatternUtils;

    /**
     * Flags that record why onCreate finished early; onDestroy returns right after super.onDestroy
     * when any of them is set, since the views, receivers and model were never set up.
     */
    private boolean mMihomeShouldInit = false;
    private boolean isFirstEnter = true;
    private boolean mNeedActivated = false;
    private boolean mDupLauncherFinished = false;

    /**
     * A change to the screens table reloads the workspace pages and re-adds a pending widget (the
     * job of Launcher$1.java, whose compiled name this file's anonymous classes take). It does
     * nothing before the workspace exists.
     */
    private final ContentObserver mScreenChangeObserver = new ContentObserver(new Handler()) {
        // Registered on Screens.CONTENT_URI with descendants in registerContentObservers and
        // removed in onDestroy.
        @Override
        public void onChange(boolean selfChange) {
            if (mWorkspace != null) {
                mWorkspace.loadScreens(false);
                if (mLastAddInfo instanceof LauncherAppWidgetProviderInfo) {
                    addAppWidget((LauncherAppWidgetProviderInfo) mLastAddInfo);
                    mLastAddInfo = null;
                }
            }
        }
    };

    /**
     * onCreate runs a chain of gates, each ending in finish and return: activation, first-run or
     * version or database setup, partner hand-off, and a second Launcher already running. Only
     * then does it set up the window, model, drag controller, widget host, views, loader and
     * receivers; onDestroy undoes that setup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (CommonConstants.IS_DEBUG) {
            Log.i(START_TAG, "Launcher onCreate at time is: "
                    + (System.currentTimeMillis() - MiHomeApplication.startTime));
        }
        Log.i(TAG, "Mihome2--Launcher.onCreate() " + this);
        super.onCreate(savedInstanceState);

        // mNeedActivated also makes onResume and onDestroy return early, because nothing below
        // this point ran.
        if (!ActivationHelper.canActivate(this)) {
            mNeedActivated = true;
            startActivity(new Intent("selterix.intent.action.ACTIVATION"));
            finish();
            return;
        }

        final boolean launcherFirstRun = UserPreferenceManager.isLauncherFirstRun(this);
        final int oldFileVersion = UserPreferenceManager.getInitialVersion(this);
        final boolean isNeedCreateDatabase = UserPreferenceManager.needsCreateNewDatabase(this);
        Log.i(TAG, "launcherFirstRun = " + launcherFirstRun + ", isNeedCreateDatabase = " + isNeedCreateDatabase
                + ", oldFileVersion = " + oldFileVersion
                + ", newFileVersion = " + UserPreferenceManager.initialVersion);

        // Any of first run, a changed initial version or a database that must be created sends
        // control to MiHomeMainActivity; the desktop is shown only on a later start once that
        // setup has been done.
        if (launcherFirstRun || oldFileVersion != UserPreferenceManager.initialVersion
                || isNeedCreateDatabase) {
            // data must be initialized by the main activity first
            mMihomeShouldInit = true;
            if (launcherFirstRun) {
                ImportGuideUtils.init(getApplicationContext());
            }
            Intent intent = new Intent(this, MiHomeMainActivity.class);
            intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_DEFAULT);
            // The caller's EXTRA_MAIN_FLAG is forwarded as a Boolean, defaulting to false when the
            // intent lacks it.
            intent.putExtra(MiHomeExtras.EXTRA_MAIN_FLAG,
                    Boolean.valueOf(getIntent().getBooleanExtra(MiHomeExtras.EXTRA_MAIN_FLAG, false)));
            startActivity(intent);
            finish();
            return;
        }

        // On the devices these BuildModelUtil checks match, and elsewhere when LockHomeKeyActivity
        // reports the launcher as preferred, a start without START_FROM_PARTNER goes to a partner
        // activity and this instance finishes.
        if (BuildModelUtil.isMeiZuFlyme() || BuildModelUtil.isMeiZuMX2()) {
            if (!getIntent().getBooleanExtra(START_FROM_PARTNER, false)) {
                mCallLauncherPartner = true;
                startActivity(new Intent(this, MiHomeLauncherPartner.class));
                finish();
                return;
            }
        } else if (LockHomeKeyActivity.isLauncherPreferred(this)
                && !getIntent().getBooleanExtra(START_FROM_PARTNER, false)) {
            mCallLauncherPartner = true;
            startActivity(new Intent(this, MiHomeLauncherNodisplayPartner.class));
            finish();
            return;
        }

        // A second instance finishes at once; mDupLauncherFinished makes its onDestroy skip the
        // teardown that belongs to the running instance.
        if (sLauncherRunning) {
            Log.w(TAG, "Start two Launcher at the same time, finish the last one and return!");
            mDupLauncherFinished = true;
            finish();
            return;
        }
        sLauncherRunning = true;
        sBindItemCount = 0; // the batches of a Launcher before this one end without counting

        // Environment, theme resources and the lockscreen service are prepared before any view is
        // inflated.
        MiHomeMainActivity.initEnvironment(getApplicationContext());
        BaseResources.getInstance().reload();
        if (LockscreenSettings.isLockscreenEnabled(this)) {
            Log.i(TAG, "-------start lockscreen service on launcher create");
            LockscreenSettings.startOrStopService(this, true);
        }

        final Window window = getWindow();
        // Window flags must be set before setContentView; layout in screen and no limits let the
        // content run under the status and navigation bars.
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        // setFlags changes only the bits in the mask, and the complement of
        // FLAG_LAYOUT_INSET_DECOR has that bit off, so this line clears the flag.
        window.setFlags(~WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR,
                WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        window.setFormat(PixelFormat.RGBA_8888);
        // Hardware acceleration is requested from Honeycomb MR2 on, except on the one device model
        // named here.
        if (VersionManager.isLaterThanHoneycombMR2() && !"X909".equals(Build.MODEL)) {
            window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

        LauncherApplication app = LauncherApplication.getLauncherApp(getApplication());
        try {
            // Both the window and decor backgrounds are dropped so nothing is painted behind the
            // desktop and the wallpaper shows through; a failure there is only logged.
            getWindow().setBackgroundDrawable(null);
            getWindow().getDecorView().setBackgroundDrawable(null);
        } catch (Exception e) {
            Log.e(TAG, "getDecorView() throw exception", e);
        }

        sIsHardwareAccelerated = AppUtils.isHardwareAccelerated(window.getWindowManager(),
                WindowManager.class);
        GadgetFactory.updateGadgetBackup(this);
        // setLauncher registers this activity with the application and returns the shared model;
        // onDestroy passes null to undo the registration.
        mModel = app.setLauncher(this);
        mIconCache = app.getIconCache();
        // After a configuration change ResConfig is rebuilt, the loader stopped and the provider
        // reinitialised, before any view reads sizes.
        if (sConfigurationChanged) {
            reloadResConfig(app);
        }
        // checkForLocaleChange is evaluated first, so the stored locale file is updated even when
        // sConfigurationChanged alone would trigger the icon refresh.
        if (checkForLocaleChange() || sConfigurationChanged) {
            mIconCache.updateDefaultIcon();
            mIconCache.flush();
        }

        // The DragController must exist before setupViews, which hands it to every view that takes
        // part in drags.
        mDragController = new DragController(this);
        // Registers mWidgetObserver and mScreenChangeObserver; both are field initializers, so
        // they already exist at this point.
        registerContentObservers();

        mAppWidgetManager = AppWidgetManager.getInstance(this);
        mAppWidgetHost = new LauncherAppWidgetHost(getApplicationContext(), this, APPWIDGET_HOST_ID);
        mApplicationsMessage = new ApplicationsMessage(this);
        mBadgeManager = new BadgeManager(this);

        sPrefWeatherAnimation = UserPreferenceManager.isWeatherAnimationEnabled(this);
        if (sPrefWeatherAnimation) {
            WeatherBackground.setWeatherAnimationTimer(getApplicationContext());
        }

        if (CommonConstants.IS_DEBUG) {
            Log.i(START_TAG, "Launcher before setupViews at time is: "
                    + (System.currentTimeMillis() - MiHomeApplication.startTime));
        }
        // Uses the layout inflated ahead of time by inflateLauncher when there is one, and drops
        // the static reference so it is used only once.
        if (sLauncherLayout != null) {
            setContentView(sLauncherLayout);
            sLauncherLayout = null;
        } else {
            setContentView(R.layout.launcher);
        }
        // setupViews looks views up by id, so it must follow setContentView.
        setupViews();
        if (CommonConstants.IS_DEBUG) {
            Log.i(START_TAG, "Launcher after setupViews at time is: "
                    + (System.currentTimeMillis() - MiHomeApplication.startTime));
        }

        // From here the model starts calling the binding callbacks, which expect the views set up
        // above.
        mModel.startLoader(getApplicationContext(), true, false);

        mDefaultKeySsb = new SpannableStringBuilder();
        Selection.setSelection(mDefaultKeySsb, 0);

        // Six receivers are registered here; onDestroy unregisters each of them.
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(mCloseSystemDialogsReceiver, filter);
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(mScreenOnOffReceiver, screenFilter);
        registerReceiver(mWallpaperChangedIntentReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
        IntentFilter localeFilter = new IntentFilter();
        localeFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        registerReceiver(mConfigurationChangeReceiver, localeFilter);
        IntentFilter shotFilter = new IntentFilter("miui.intent.extra.SHOT_SCREEN_FOR_SHARE");
        registerReceiver(mShotAllScreenReceiver, shotFilter);
        registerReceiver(mCreateMainScreenShotReceiver, new IntentFilter(ACTION_CREATE_MAIN_SCREEN_SHOT));

        // The widget host must listen before widget views can receive updates; onDestroy stops it
        // and onAppWidgetReset starts it again.
        mAppWidgetHost.startListening();

        // Translucent navigation is added only on devices BuildModelUtil marks; the status bar is
        // made translucent by the window flag from KitKat on, and by AppUtils before that.
        if (BuildModelUtil.isTransNavigationBar()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        if (VersionManager.isKitkatOrLater()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            AppUtils.setTransparentStatusBar(this);
        }

        // The status bar service is looked up by its string name; the manager goes to
        // StatusBarHelper for disabling, expanding and restoring the bar.
        mStatusBarManager = (StatusBarManager) getSystemService("statusbar");
        mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (BuildModelUtil.isRemoveSmartBar()) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }

        // The wallpaper size query and suggestion run on a background thread so they do not hold
        // up the first frame.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                setWallpaperDimension();
                return null;
            }
        }.execute();

        mDragLayer.updateWallpaper(true);
        mScreenSwitcherMonitor = new ScreenSwitcherMonitor(this);
        startService(new Intent(this, AppService.class));
        ThemeHelper.startTrialTimerIfNeed(this);
    }

    /**
     * Showing always adds FLAG_SHOW_WALLPAPER; hiding clears it only when weather animation is on,
     * the platform is past Honeycomb MR2 and the BuildModelUtil device check passes, otherwise the
     * wallpaper stays.
     */
    public void showWallpaper(boolean show) {
        if (show) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
        } else if (isEnableWeatherAnimation() && VersionManager.isLaterThanHoneycombMR2()
                && !BuildModelUtil.isNote3()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
        }
    }

    /**
     * The indicator is inflated and added as a drag listener only the first time; later calls only
     * re-add it to the drag layer when it was detached, then show it.
     */
    public void showLeftIndicator() {
        if (mLeftIndicator == null) {
            mLeftIndicator = (DragAcrossScreenIndicator) LayoutInflater.from(this)
                    .inflate(R.layout.drag_across_screen_indicator_left, mDragLayer, false);
            mDragController.addDragListener(mLeftIndicator);
        }
        if (mLeftIndicator.getParent() == null) {
            mDragLayer.addView(mLeftIndicator);
        }
        mLeftIndicator.setBackgroundResource(R.drawable.access_app_shadow_left);
        mLeftIndicator.show();
    }

    public void hideLeftIndicator() {
        if (mLeftIndicator != null) {
            mLeftIndicator.hide();
        }
    }

    /**
     * Mirrors showLeftIndicator for the right edge, with its own layout and shadow drawable.
     */
    public void showRightIndicator() {
        if (mRightIndicator == null) {
            mRightIndicator = (DragAcrossScreenIndicator) LayoutInflater.from(this)
                    .inflate(R.layout.drag_across_screen_indicator_right, mDragLayer, false);
            mDragController.addDragListener(mRightIndicator);
        }
        if (mRightIndicator.getParent() == null) {
            mDragLayer.addView(mRightIndicator);
        }
        mRightIndicator.setBackgroundResource(R.drawable.access_app_shadow_right);
        mRightIndicator.show();
    }

    public void hideRightIndicator() {
        if (mRightIndicator != null) {
            mRightIndicator.hide();
        }
    }

    /**
     * Checks every hotseat child and then every child of every workspace screen; nothing stops
     * after a match, so each icon or folder holding the app is highlighted.
     */
    public void locateApp(final long appId) {
        for (int i = 0; i < mHotSeats.getChildCount(); ++i) {
            View child = mHotSeats.getChildAt(i);
            locateAppInner(appId, child);
        }

        for (int j = 0; j < mWorkspace.getScreenCount(); ++j) {
            CellLayout cellLayout = mWorkspace.getCellLayout(j);
            for (int j2 = cellLayout.getChildCount() - 1; j2 >= 0; j2--) {
                View child2 = cellLayout.getChildAt(j2);
                locateAppInner(appId, child2);
            }
        }
    }

    /**
     * A shortcut whose id equals appId is highlighted directly; a folder whose contents hold the
     * id is highlighted, and after that highlight's duration the folder is opened at the app.
     * Children whose tag is null are skipped.
     */
    public void locateAppInner(final long appId, View child) {
        final ItemInfo info = (ItemInfo) child.getTag();
        if (info != null) {
            final int duration = getResources().getInteger(R.integer.locate_app_panel_duration);
            if (info instanceof ShortcutInfo) {
                if (appId == ((ShortcutInfo) info).id) {
                    mDragLayer.highlightLocatedApp((ItemIcon) child);
                }
            } else if (info.itemType == LauncherSettings.Favorites.ITEM_TYPE_FOLDER // user folder
                    && info instanceof FolderInfo) {
                final FolderInfo folderInfo = (FolderInfo) info;
                for (int k = 0; k < folderInfo.count(); ++k) {
                    ShortcutInfo info2 = folderInfo.contents.get(k);
                    // Inside a folder cellX serves as the item's position in the folder's list,
                    // which is what FolderCling.locateApp expects.
                    final int position = info2.cellX;
                    if (appId == info2.id) {
                        final int folderAnimTime = mDragLayer.highlightLocatedApp((ItemIcon) child);
                        mDragLayer.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The folder is opened at the app unless this same folder is
                                // already showing with its keyboard up; in that case a toast asks
                                // the user to clear the input box first.
                                if (!isFolderShowing() ||
                                        (isFolderShowing() && ((mFolderCling.getFolderInfo() != folderInfo)
                                                || (mFolderCling.getFolderInfo() == folderInfo && !mFolderCling.showingKeyboard())))) {
                                    // When some folder is already showing, the open waits 50 ms
                                    // plus the panel duration, so with a 300 ms duration it starts
                                    // after 350 ms; otherwise it is posted with no delay.
                                    mDragLayer.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mFolderCling.locateApp(folderInfo, position, folderAnimTime, duration);
                                        }
                                    }, isFolderShowing() ? (50 + duration) : 0);
                                } else {
                                    Toast.makeText(Launcher.this, Launcher.this.getString(R.string.please_clear_input_box), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, folderAnimTime);
                    }
                }
            }
        }
    }

    /**
     * LauncherDelayedTask's work on the UI thread. This version runs its deferred start work from
     * finishLoadingInner, so none is left for it.
     */
    final void onDelayedTask() {
    }

    /**
     * Run on a worker thread from finishLoadingInner, after the desktop is bound: it clears
     * temporary folders, extracts the default lockscreen once and initialises ImageUtils.
     */
    final void lazyInitProcess() {
        cleanTempFiles();

        String unzipLockscreenDir = ThemeStorage.getDefaultLockUnzipDir();
        // The final lockscreen folder appears only after the rename in
        // unzipLockscreenFromMiuiDefaultTheme, so a run that did not get that far is retried on
        // the next load.
        if (!new File(unzipLockscreenDir).exists()) {
            unzipLockscreenFromMiuiDefaultTheme();
        }

        ImageUtils.init();
    }

    /** Removes the leftover temporary folders of the built-in themes and of the gadgets. */
    final void cleanTempFiles() {
        // Each temporary folder is removed with a shell rm -r, and only when it exists.
        String tempDir = ThemeStorage.getBuiltInThemeDir() + File.separator + ".tmp";
        if (new File(tempDir).exists()) {
            ShellUtils.run("rm -r '%s'", tempDir);
        }
        tempDir = ThemeStorage.getGadgetDir() + File.separator + ".tmp";
        if (new File(tempDir).exists()) {
            ShellUtils.run("rm -r '%s'", tempDir);
        }
    }

    /**
     * The built-in lockscreen archive, found by its fixed file name, is extracted into a sibling
     * ".tmp" folder; its "advance" subfolder is renamed into the final place and the rest of the
     * temporary folder is deleted.
     */
    private void unzipLockscreenFromMiuiDefaultTheme() {
        String unzipLockscreenDir = ThemeStorage.getDefaultLockUnzipDir();
        String unzipLockscreenTempDir = unzipLockscreenDir + ".tmp";

        String miuiDefaultZipPath = ThemeStorage.getBuiltInContentDir() + "lockstyle"
                + File.separator + "eafeff04-e3f3-4b64-b66b-eb772e33dc8e.mrc";
        ZipUtils.unzip(miuiDefaultZipPath, unzipLockscreenTempDir);
        new File(unzipLockscreenTempDir + File.separator + "advance").renameTo(new File(unzipLockscreenDir));
        ShellUtils.run("rm -r '%s'", unzipLockscreenTempDir);
    }

    public static final boolean isEnableIconShadow() {
        return sPrefShowIconShadow;
    }

    public static final boolean isEnableWeatherAnimation() {
        return sPrefWeatherAnimation;
    }

    public static final void setWeatherAnimationStatus(boolean flag) {
        sPrefWeatherAnimation = flag;
    }

    /**
     * Gestures count only when the preference is on and the workspace is neither in preview nor in
     * editing.
     */
    public final boolean isEnableGesture() {
        return sPrefGestureEnable && isWorkspaceNormalMode();
    }

    public final boolean isWorkspaceNormalMode() {
        return !isPreviewShowing() && !isInEditing();
    }

    public void addOnExitLayerListener(Launcher$OnExitLayerListener listener) {
        this.mOnExitLayerListeners.add(listener);
    }

    public void removeOnExitLayerListener(Launcher$OnExitLayerListener listener) {
        this.mOnExitLayerListeners.remove(listener);
    }

    /**
     * Returns true as soon as one listener handles the exit; later listeners are not asked. With
     * no listeners it returns false.
     */
    private boolean notifyExitLayerListener() {
        for (Launcher$OnExitLayerListener onExitListener : this.mOnExitLayerListeners) {
            if (onExitListener.onExitLayer()) {
                return true;
            }
        }
        return false;
    }

    public final boolean isErrorBarShowing() {
        return mErrorBar.isShowing();
    }

    /**
     * The background is replaced only when the drawable resource could be loaded; otherwise the
     * bar keeps the one from the layout.
     */
    private void setErrorBarBackground() {
        Drawable drawable = AppUtils.getDrawableOrNull(getApplicationContext(), R.drawable.msg_bg);
        if (drawable != null) {
            mErrorBar.setBackground(drawable);
        }
    }

    /**
     * Reruns ResConfig.Init, stops the model's loader and calls the provider's onCreate again so
     * stored layout data follows the new configuration.
     */
    void reloadResConfig(LauncherApplication application) {
        // Reload Applications by updating ResConfig first
        ResConfig.Init(this);
        application.getModel().stopLoader();
        final LauncherProvider provider = application.getLauncherProvider();
        provider.onCreate();
    }

    /**
     * check if locale changed since application started.
     *
     * @return true, if locale changed.
     */
    private boolean checkForLocaleChange() {
        // Compares the stored locale string, mcc and mnc with the current configuration and stores
        // the new values when any differ. On first run there is no file, previousLocale stays
        // unset, the string comparison fails and the method reports a change, which also writes
        // the file.
        boolean localeChanged = false;
        final Launcher$LocaleConfiguration localeConfiguration = new Launcher$LocaleConfiguration();
        readConfiguration(this, localeConfiguration);
        final Configuration configuration = getResources().getConfiguration();
        String previousLocale = localeConfiguration.locale;
        String newLocale = configuration.locale.toString();
        int previousMcc = localeConfiguration.mcc;
        int newMcc = configuration.mcc;
        int previousMnc = localeConfiguration.mnc;
        int newMnc = configuration.mnc;
        boolean localeChanged1 = !newLocale.equals(previousLocale) || newMcc != previousMcc || newMnc != previousMnc;
        localeChanged = localeChanged1;

        if (localeChanged) {
            localeConfiguration.locale = newLocale;
            localeConfiguration.mcc = newMcc;
            localeConfiguration.mnc = newMnc;
            writeConfiguration(this, localeConfiguration);
        }
        return localeChanged;
    }

    /**
     * A missing file or a read error leaves the configuration object as it was; a file cut short
     * keeps whatever fields were read before the failure.
     */
    private static void readConfiguration(Context context, Launcher$LocaleConfiguration configuration) {
        DataInputStream in = null;
        try {
            in = new DataInputStream(context.openFileInput(PREFERENCES));
            configuration.locale = in.readUTF();
            configuration.mcc = in.readInt();
            configuration.mnc = in.readInt();
        } catch (FileNotFoundException e) {
            // Ignore
        } catch (IOException e) {
            // Ignore
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Writes locale, mcc and mnc in the order readConfiguration reads them back.
     */
    private static void writeConfiguration(Context context, Launcher$LocaleConfiguration configuration) {
        DataOutputStream out = null;
        try {
            out = new DataOutputStream(context.openFileOutput(PREFERENCES,
                    Context.MODE_PRIVATE));
            out.writeUTF(configuration.locale);
            out.writeInt(configuration.mcc);
            out.writeInt(configuration.mnc);
            out.flush();
        } catch (FileNotFoundException e) {
            // Ignore
        } catch (IOException e) {
            // drop the partially written file
            context.getFileStreamPath(PREFERENCES).delete();
        } catch (NullPointerException e) {
            // Ignore
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public DragController getDragController() {
        return mDragController;
    }

    public DragLayer getDragLayer() {
        return mDragLayer;
    }

    public FrameLayout getScreen() {
        return mScreen;
    }

    public FolderCling getFolderCling() {
        return mFolderCling;
    }

    public IconCache getIconCache() {
        return mIconCache;
    }

    private WeatherBackground mWeatherBackground;

    public WeatherBackground getWeatherBackground() {
        return mWeatherBackground;
    }

    /**
     * Reuses the static bitmap while it is alive and recycled bitmaps are replaced; either way
     * AppUtils is given the bitmap as its scratch target.
     */
    private void initBlurData() {
        if (BLUR_BITMAP == null || BLUR_BITMAP.isRecycled()) {
            BLUR_BITMAP = Bitmap.createBitmap(BLUR_WIDTH, BLUR_HEIGHT, Bitmap.Config.ARGB_8888);
        }
        AppUtils.ensureScratchBitmap(BLUR_BITMAP);
    }

    /**
     * Returns the shared static bitmap, so every call overwrites what an earlier caller received;
     * before ICS no blur is made and null is returned.
     */
    public Bitmap getBlurScreenShot(int blurRadius, boolean isOpenFolder) {
        if (VersionManager.isBeforeThanICS()) {
            return null;
        } else {
            initBlurData();
            AppUtils.drawViewToBitmap(
                    BLUR_BITMAP, getDragLayer(), getScreen(), blurRadius, getResources().getColor(R.color.folder_background_blur), isOpenFolder);
            return BLUR_BITMAP;
        }
    }

    private Point mTmpPoint = new Point();
    /**
     * Uses the natural portrait width and height whatever the rotation. On a 1080 by 1920 display
     * turned 90 degrees, getSize gives 1920 by 1080, isPortrait is false, the sizes swap back to
     * 1080 by 1920, and 2160 by 1920 is suggested.
     */
    private void setWallpaperDimension() {
        WallpaperManager wpm = (WallpaperManager) getSystemService(Context.WALLPAPER_SERVICE);
        Display display = getWindowManager().getDefaultDisplay();
        final boolean isPortrait;
        final int width;
        final int height;
        if (VersionManager.isLaterThanHoneycombMR2()) {
            int rotation = display.getRotation();
            isPortrait = rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180;
            display.getSize(mTmpPoint);
            width = isPortrait ? mTmpPoint.x : mTmpPoint.y;
            height = isPortrait ? mTmpPoint.y : mTmpPoint.x;
        } else {
            isPortrait = display.getWidth() < display.getHeight();
            width = isPortrait ? display.getWidth() : display.getHeight();
            height = isPortrait ? display.getHeight() : display.getWidth();
        }
        // The suggestion spans WALLPAPER_SCREENS_SPAN screens in width; it is made whenever the
        // current desired width differs from one screen width.
        if (wpm.getDesiredMinimumWidth() != width) {
            wpm.suggestDesiredDimensions(width * WALLPAPER_SCREENS_SPAN, height);
        }
    }

    /**
     * Clears mWaitingForResult first, then acts on OK results by request code, returns a freshly
     * allocated widget id on a cancelled widget flow, and puts back an item whose uninstall was
     * cancelled.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        mWaitingForResult = false;

        // On activity return
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CREATE_SHORTCUT:
                    completeAddShortcut(data);
                    break;

                case REQUEST_CREATE_APPWIDGET:
                    completeAddAppWidget(data);
                    break;

                case REQUEST_PICK_SHORTCUT:
                    onDropShortcut(null, data);
                    break;
                case REQUEST_PICK_APPWIDGET:
                    pickedAppWidget(data);
                    break;
                case REQUEST_GADGET_CONFIGURATION:
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        long gadgetItemId = GadgetFactory.getGadgetItemId(extras);
                        // getGadgetItemId returns -1 when the extras name no gadget; a gadget no
                        // longer in mGadgets is skipped as well.
                        if (gadgetItemId != -1L) {
                            Gadget gadget = findGadget(gadgetItemId);
                            if (gadget != null) {
                                gadget.updateConfig(extras);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }

        } else if ((requestCode == REQUEST_CREATE_APPWIDGET || requestCode == REQUEST_PICK_APPWIDGET)
                && resultCode == RESULT_CANCELED && data != null) {
            // The widget was actually cancelled
            int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
            // The widget id was allocated before the picker or configure step, so a cancel deletes
            // it from the host here.
            if (appWidgetId != -1) {
                mAppWidgetHost.deleteAppWidgetId(appWidgetId);
            }
        } else if (requestCode == REQUEST_UNINSTALL_PACKAGE && resultCode == RESULT_CANCELED
                && mUninstallRequestInfo != null) {
            // startUninstallActivity stored the item before asking for the uninstall; a cancel
            // adds it back in place, and the stored item is then forgotten.
            addItem(mUninstallRequestInfo, false);
            mUninstallRequestInfo = null;
        }

        // These codes end in an onResume that should keep editing mode; see
        // mOnResumeExpectedForActivityResult.
        if (requestCode == REQUEST_CREATE_APPWIDGET || requestCode == REQUEST_PICK_SHORTCUT
                || requestCode == REQUEST_CREATE_SHORTCUT || requestCode == REQUEST_GADGET_CONFIGURATION
                || (requestCode == REQUEST_PICK_WALLPAPER && resultCode == RESULT_CANCELED)) {
            mOnResumeExpectedForActivityResult = true;
        }
    }

    /**
     * Called after onResume's editing check, so a widget popup keeps editing mode for exactly one
     * resume.
     */
    private void avoidEditingModeQuit() {
        if (mIsWidgetPopupShowing) {
            mIsWidgetPopupShowing = false;
        }
    }

    /**
     * On each return to the desktop it closes transient UI, leaves editing unless an activity
     * result or widget popup is pending, resumes gadgets on the current screen, reruns checks
     * queued since the last stop and restores the status bar.
     */
    @Override
    protected void onResume() {
        if (CommonConstants.IS_DEBUG) {
            Log.i(TAG, "onResume");
        }

        super.onResume();
        // When onCreate sent the user to activation, none of the fields used below were set up.
        if (mNeedActivated) {
            return;
        }

        mWorkspace.onResume();
        mBadgeManager.onLauncherResume();

        onResumeWeatherBackground();

        if (isInCategoryState()) {
            // should not dismiss folder when applying intelligent category
            closeFolder(false);
        } else {
            // The no-argument closeFolder animates from ICS on; in category state the folder
            // closes without animation instead.
            closeFolder();
        }
        mDeleteZone.onCancelUninstall();
        showSearchAppView(false);
        mDragLayer.closeQuickSwithcGadget();

        mDragLayer.clearAllResizeFrames();

        // Coming back without a pending result leaves editing; in category state the category run
        // is cancelled, which itself ends editing.
        if (!mOnResumeExpectedForActivityResult && isInEditing() && !mIsWidgetPopupShowing) {
            if (isInCategoryState()) {
                cancelIntelligentCategory();
            } else {
                setEditingState(DEFINE_EDITING_STATE_DISABLED);
            }
        }

        avoidEditingModeQuit();

        mOnResumeExpectedForActivityResult = false;
        mOptionMenuPrepared = false;

        notifyGadgetStateChanged(DEFINE_ACTIVITY_STATE_ONRESUME);
        ScreenElementManager.getInstance().setPaused(false);

        mShortcutWidgetLoader.onActivityResume(this);

        mDragLayer.updateWallpaper(false);

        StatusBarHelper.disableStatusBarAll(this, mStatusBarManager);

        // mWallpaperChanged starts false, so the drag layer sets the wallpaper's desired size on
        // the first resume only.
        if (!mWallpaperChanged) {
            mDragLayer.setWallpaperDesiredDimensions();
            mWallpaperChanged = true;
        }

        // onStop sets mIsFromOnStopState, so these three checks run once for each return from a
        // stop rather than on every resume.
        if (mIsFromOnStopState) {
            this.mMsgHandler.sendEmptyMessage(CHECK_MIHOME_OLDVERSION);
            this.mMsgHandler.sendEmptyMessage(CHECK_UPDATE_DOWNLOAD);
            this.mMsgHandler.sendEmptyMessage(CHECK_ADERTISEMENT);
            mIsFromOnStopState = false;
        }

        // onStop asks for a full redraw of the cell screens; from Honeycomb MR2 on it is done here
        // asynchronously.
        if (mIsRedrawAllCellScreenRequired && VersionManager.isLaterThanHoneycombMR2()) {
            mWorkspace.asyncRedrawCellScreen(true);
            mIsRedrawAllCellScreenRequired = false;
        }

        LockscreenSettings.sendEnableKeyguard(this);
        mIsNeedReScreenShotForShareLauncher = true;

        if (isHideAppsViewShowing()) {
            mHideAppsView.focusInput();
        }

        if (mIsHideAppPwdSetting) {
            Launcher.this.showHideAppsView();
        }

        if (CommonConstants.IS_DEBUG) {
            Log.i(TAG, "The number of AppIcons which inserted into DB is " + HomeMigrateDataManager.sMigrateState);
        }

        // Outside editing the status bar follows the hide-status-bar preference; while editing,
        // setEditingState decides it.
        if (!isInEditing()) {
            showStatusBar(!UserPreferenceManager.isHideStatusbarEnabled(this));
        }

        // The message merge service is started only after the first load has finished.
        if (isLoadFinished()) {
            Intent intent = new Intent(this, MergeMmsSmsService.class);
            intent.putExtra("start_process", true);
            startService(intent);
        }

        // Asks for activation again when the device was once activated but the check no longer
        // passes; unlike onCreate, the desktop stays open.
        if (ActivationHelper.isActivated()
                && !ActivationHelper.canActivate(getApplicationContext())) {
            startActivity(new Intent("selterix.intent.action.ACTIVATION").
                    setPackage(this.getPackageName()));
        }
    }

    /**
     * When the intent carries RESTART_REQUEST as true, a theme-change broadcast goes out and the
     * process kills itself; the true result makes onNewIntent stop there.
     */
    public boolean restartSelfIfNeeded(Intent intent) {
        Boolean isRestart = (Boolean) intent.getExtra(RESTART_REQUEST, Boolean.valueOf(false));
        if (isRestart) {
            sendBroadcast(new Intent("com.miui.selterix.intent.THEME_CONFIG_CHANGE"));
            android.os.Process.killProcess(android.os.Process.myPid());
            return true;
        }
        return false;
    }


    /**
     * Does nothing when a category run is already active. Without category data it only shows a
     * toast; otherwise it enters category state, jumps to the start screen the categoriser reports
     * or to the default screen when it reports -1, and shows the confirm bar.
     */
    public void startIntelligentCategory() {
        closeFolder(false);
        if (!mInCategoryState) {
            mIntelligentCategory = new IntelligentCategory(this);
            if (!mIntelligentCategory.hasCategoryData()) {
                ToastUtil.makeToast(this, R.string.category_allapp_null_error, Toast.LENGTH_SHORT).show();
            } else {
                mInCategoryState = true;
                mIntelligentCategory.startCategory();
                long startScreenId = mIntelligentCategory.getStartScreenId();
                if (startScreenId == -1) {
                    startScreenId = mWorkspace.getDefaultScreenIndex();
                }
                mWorkspace.setCurrentScreenById(startScreenId);
                showCategoryView(true);
                LauncherAnalyticsHelper.traceGadgetUsingEvent(this, "launcher_gadget_type_smartgroup");
            }
        }
    }

    /**
     * mIntelligentCategory must exist, so this and applyIntelligentCategory are meant only after
     * startIntelligentCategory entered category state.
     */
    public void cancelIntelligentCategory() {
        closeFolder(false);
        mIntelligentCategory.cancelCategory();
        showCategoryView(false);
        mInCategoryState = false;
    }

    public void applyIntelligentCategory() {
        closeFolder(false);
        mIntelligentCategory.applyCategory();
        showCategoryView(false);
        mInCategoryState = false;
    }


    public boolean isInCategoryState() {
        return mInCategoryState;
    }

    /**
     * The confirm bar is inflated once; if still attached it is removed before being added to
     * mScreen again. Hiding only starts the exit animation, whose listener removes the view, and
     * the editing state follows show.
     */
    public void showCategoryView(boolean show) {
        if (show) {
            if (mCategoryConfirm == null) {
                mCategoryConfirm = (CategoryConfirm) LayoutInflater.from(this)
                        .inflate(R.layout.category_confirm, mScreen, false);
                mCategoryConfirm.setLauncher(this);
            } else if (mCategoryConfirm.getParent() != null) {
                ((ViewGroup) mCategoryConfirm.getParent()).removeView(mCategoryConfirm);
            }
            mScreen.addView(mCategoryConfirm);
            mCategoryConfirm.startAnimation(mCategoryConfirmEnter);
        } else {
            mCategoryConfirm.startAnimation(mCategoryConfirmExit);
        }
        setEditingState(show ? DEFINE_EDITING_STATE_NORMAL : DEFINE_EDITING_STATE_DISABLED);
    }

    /**
     * Cancels any drag first, then pauses gadgets and screen elements and records the pause time
     * that onNewIntent compares against.
     */
    @Override
    protected void onPause() {
        if (CommonConstants.IS_DEBUG) {
            Log.i(TAG, "onPause");
        }

        super.onPause();
        mDragController.cancelDrag();

        ToolboxView.hide();
        onPauseWeatherBackground();
        WeatherTrendAndCitySelectedView.closeInstance();
        dismissGuideWindow();

        notifyGadgetStateChanged(DEFINE_ACTIVITY_STATE_ONPAUSE);
        ScreenElementManager.getInstance().setPaused(true);

        mLastPausedTime = SystemClock.uptimeMillis();

        StatusBarHelper.disableStatusBarExpand(this, mStatusBarManager);

        // A hidden-apps view that is not showing is detached here; showHideAppsView adds it back
        // when needed.
        if (mHideAppsView != null) {
            if (!mHideAppsView.isShowing()) {
                mDragLayer.removeView(mHideAppsView);
            }
        }
    }

    /**
     * Asks the view root to clear focus from every child; the root is read through the decor
     * view's parent, and only from Honeycomb MR2 on.
     */
    public void clearFocus() {
        if (VersionManager.isLaterThanHoneycombMR2()) {
            ViewRootImpl viewRoot = (ViewRootImpl) getWindow().getDecorView().getParent();
            if (viewRoot != null) {
                viewRoot.requestChildFocus(null, null);
            }
        }
    }

    /**
     * Walks mGadgets from the end and calls the gadget method matching state; codes without a
     * branch are ignored. Every gadget's view tag must be a GadgetInfo, since it is cast for each
     * state although only resume reads it.
     */
    private void notifyGadgetStateChanged(int state) {

        final ArrayList<Gadget> gadgets = mGadgets;
        for (int i = gadgets.size() - 1; i >= 0; i--) {
            final Gadget gadget = gadgets.get(i);
            GadgetInfo gadgetInfo = (GadgetInfo)((View) gadget).getTag();
            switch(state) {
                case DEFINE_ACTIVITY_STATE_ONSTART:
                    gadget.onStart();
                    break;
                case DEFINE_ACTIVITY_STATE_ONSTOP:
                    gadget.onStop();
                    break;
                case DEFINE_ACTIVITY_STATE_ONPAUSE:
                    gadget.onPause();
                    break;
                case DEFINE_ACTIVITY_STATE_ONRESUME:
                    // only gadgets on the current screen are resumed
                    if (gadgetInfo.screenId == mWorkspace.getCurrentScreenId()) {
                        gadget.onResume();
                    }
                    break;
                case DEFINE_ACTIVITY_STATE_ONCREATE:
                    gadget.onCreate();
                    break;
                case DEFINE_ACTIVITY_STATE_ONDESTROY:
                    gadget.onDestroy();
                    break;
                case DEFINE_EDITING_STATE_DISABLED:
                    gadget.onEditDisable();
                    break;
                case DEFINE_EDITING_STATE_NORMAL:
                    gadget.onEditNormal();
                    break;
                case DEFINE_ACTIVITY_STATE_BACKPRESSED:
                    gadget.onBackPressed();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Set in onStop and cleared by the next onResume after it queues the version, update and
     * advertisement checks.
     */
    boolean mIsFromOnStopState;

    /**
     * Closes any folder without animation, stops gadgets, flushes delayed item flag updates and
     * queues background work on mMsgHandler, then marks icons and cell screens for rebuilding on
     * the way back and releases bitmaps.
     */
    @Override
    protected void onStop() {
        if (CommonConstants.IS_DEBUG) {
            Log.i(TAG, "onStop");
        }

        super.onStop();

        mWorkspace.onStop();

        closeFolder(false);

        mDragLayer.updateWallpaperOffset();

        notifyGadgetStateChanged(DEFINE_ACTIVITY_STATE_ONSTOP);

        LauncherModel.flashDelayedUpdateItemFlags(this);

        mShortcutWidgetLoader.onActivityStop(this);
        this.mMsgHandler.sendEmptyMessage(DOWNLOAD_MOD_ICONS);
        this.mMsgHandler.sendEmptyMessage(DOWNLOAD_APP_CATEGORY);
        this.mMsgHandler.sendEmptyMessage(SAVE_CURRENT_SCREEN_ID);
        this.mMsgHandler.sendEmptyMessage(RECORD_ACTIVE_STATUS);
        // Tells the next onStart that icon bitmaps may have been destroyed and must be loaded
        // again.
        mIsDestroyIconCache = true;

        mIsRedrawAllCellScreenRequired = true;
        mIsFromOnStopState = true;

        releaseResourceWhenStop();
    }

    boolean mIsDestroyIconCache;
    boolean mIsRedrawAllCellScreenRequired;

    /**
     * Icon bitmaps are destroyed only when neither editing nor the preview needs them; the blur
     * bitmap is dropped under mLock, and from Jelly Bean on view bitmaps under the drag layer are
     * released too.
     */
    private void releaseResourceWhenStop() {
        if (!isInEditing() && !mWorkspacePreview.isShowing()) {
            mWorkspace.destroyIconBitmap();
        }

        synchronized (mLock) {
            BLUR_BITMAP = null;
            AppUtils.clearScratchBitmap();
        }

        if(VersionManager.isLaterThanJellybean()) {
            UiUtils.releaseViewAndDescendantsResourceBitmap(mDragLayer);
        }
    }

    /**
     * Runs on a worker thread two seconds after onStart; the lock keeps it from racing
     * releaseResourceWhenStop over BLUR_BITMAP.
     */
    final void readyResourceWhenStart() {
        synchronized (mLock) {
            initBlurData();
        }
    }

    /**
     * Starts the workspace and gadgets, rereads the gesture and gravity preferences, schedules the
     * blur bitmap rebuild, and reloads icon bitmaps when onStop destroyed them.
     */
    @Override
    protected void onStart() {
        if (CommonConstants.IS_DEBUG) {
            Log.i(TAG, "onStart");
        }

        super.onStart();

        mWorkspace.onStart();

        notifyGadgetStateChanged(DEFINE_ACTIVITY_STATE_ONSTART);

        sPrefGestureEnable = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("pref_key_open_gesture", true);
        sIsGravityMonitorEnabled = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("default_gravity_switch_screen", true);

        ThreadPool.postOnWorkerDelayed(new Runnable() {

            @Override
            public void run() {
                readyResourceWhenStart();

            }
        }, 2000);

        if (mIsDestroyIconCache) {
            mWorkspace.loadIconBitmapAsync();
            mIsDestroyIconCache = false;
        }
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Flag any binder to stop early before switching
        if (mModel != null) {
            // Stops the loader before the instance is replaced; the returned TRUE is only a marker
            // with no data.
            mModel.stopLoader();
        }
        return Boolean.TRUE;
    }

    /**
     * Typed text is collected only when the input method is not in full-screen mode.
     */
    private boolean acceptFilter() {
        final InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        return !inputManager.isFullscreenMode();
    }

    /**
     * The menu key first goes to the exit-layer listeners. A key no view handled, other than
     * Enter, is fed into mDefaultKeySsb, and once that holds text a search starts with it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU && notifyExitLayerListener()) {
            return true;
        }

        boolean handled = super.onKeyDown(keyCode, event);
        if (!handled && acceptFilter() && keyCode != KeyEvent.KEYCODE_ENTER) {
            boolean gotModifiers = TextKeyListener.getInstance().onKeyDown
                    (mWorkspace, mDefaultKeySsb, keyCode, event);
            if (gotModifiers && mDefaultKeySsb != null && mDefaultKeySsb.length() > 0) {
                return onSearchRequested();
            }
        }

        // a long press on the menu key is consumed
        if (!handled && keyCode == KeyEvent.KEYCODE_MENU && event.isLongPress()) {
            // A long menu press that nothing else handled is reported as handled so it goes no
            // further.
            return true;
        }

        return handled;
    }

    private String getTypedText() {
        return mDefaultKeySsb.toString();
    }

    /**
     * Resets the cursor to 0 after clearing, so the next typed key starts a fresh query.
     */
    private void clearTypedText() {
        mDefaultKeySsb.clear();
        mDefaultKeySsb.clearSpans();
        Selection.setSelection(mDefaultKeySsb, 0);
    }

    /**
     * Looks each view up, hands it the Launcher and the shared DragController, and wires the drag
     * sources, scroller and drop targets; the workspace gets its controller and thumbnail views
     * before loadScreens builds its pages.
     */
    private void setupViews() {
        final long viewInitTime = System.currentTimeMillis();

        final DragController dragController = mDragController;

        mDragLayer = (DragLayer) findViewById(R.id.drag_layer);
        mDragLayerBackground = (Background) findViewById(R.id.blurlayout);

        mDragLayer.setDragController(dragController);
        mDragLayer.setLauncher(this);

        mScreen = (ScreenContentView) findViewById(R.id.content);
        mScreen.setLauncher(this);
        // With a translucent navigation bar the content is padded at the bottom by its height so
        // the hotseats stay above it.
        if (BuildModelUtil.isTransNavigationBar()) {
            int navigationHeight = UiUtils.getNagivationBarHeight(this);
            mScreen.setPadding(0, 0, 0, navigationHeight);
        }

        mWidgetThumbnailView = (WidgetThumbnailView) findViewById(R.id.widget_thumbnail_view);
        mWidgetThumbnailView.setLauncher(this);
        mWidgetThumbnailViewAdapter = new WidgetThumbnailViewAdapter(this);
        mWidgetThumbnailViewAdapter.setLauncher(this);
        mWidgetThumbnailView.setAdapter(mWidgetThumbnailViewAdapter);
        mWidgetThumbnailView.setDragController(dragController);

        mErrorBar = (ErrorBar) findViewById(R.id.error_bar);

        mErrorBar.setLauncher(this);
        setErrorBarBackground();

        mWorkspace = (Workspace) mDragLayer.findViewById(R.id.workspace);
        final Workspace workspace = mWorkspace;
        workspace.setHapticFeedbackEnabled(false);
        mWorkspacePreview = (WorkspaceThumbnailView) mDragLayer.findViewById(R.id.thumbnail_view);
        workspace.setLauncher(this);
        workspace.setDragController(dragController);
        workspace.setThumbnailView(mWorkspacePreview);
        mWorkspacePreview.setAdapter(new WorkspaceThumbnailViewAdapter(this));
        workspace.setWidgetThumbnailView(mWidgetThumbnailView);
        workspace.loadScreens(true);

        mDeleteZone = (DeleteZone) mDragLayer.findViewById(R.id.delete_zone_indicator);
        mDeleteZone.setLauncher(this);
        mDeleteZone.setDragController(dragController);

        mMultiSelectContainer = (MultiSelectContainerView) findViewById(R.id.multi_select_container);
        mMultiSelectContainer.setLauncher(this);
        mMultiSelectContainer.setDragController(dragController);

        mHotSeats = (HotSeats) mDragLayer.findViewById(R.id.hotseats);
        mHotSeats.setLauncher(this);
        mHotSeats.setDragController(dragController);

        mFolderCling = (FolderCling) findViewById(R.id.folder_cling);
        mFolderCling.setLauncher(this);
        mFolderCling.setDragController(dragController);

        // The workspace scrolls during drags and is the move target, while the hotseats and
        // workspace are registered as drop targets and the delete zone as a drag listener.
        dragController.setDragScoller(workspace);
        dragController.addDragListener(mDeleteZone);
        dragController.setScrollView(mDragLayer);
        dragController.setMoveTarget(workspace);
        dragController.addDropTarget(mHotSeats);
        dragController.addDropTarget(workspace);

        setupAnimations();

        if (CommonConstants.IS_DEBUG) {
            Log.i(START_TAG, "Launcher setupView use time is: " + (System.currentTimeMillis() - viewInitTime));
        }
    }

    /**
     * Created on the UI thread as the activity is built, so every task here runs on the UI thread
     * after the lifecycle method that posted it has returned.
     */
    Handler mMsgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case DOWNLOAD_MOD_ICONS:
                downloadModIconsFromMarket();
                break;
            case DOWNLOAD_APP_CATEGORY:
                Context context = getApplicationContext();
                ApplicationCategory.updateAppCategoryModels(context);
                if (CommonConstants.IS_DEBUG) {
                    ApplicationCategory.checkUnCategorizedApps(context);
                }
                break;
            case SAVE_CURRENT_SCREEN_ID:
                // The default screen is saved by id, converted from the current page index, so it
                // still points at the same page if pages are added or removed before it.
                int currentScreen = mWorkspace.getCurrentScreenIndex();
                UserPreferenceManager.setDefaultScreenIndex(Launcher.this, mWorkspace.getScreenIdForPageIndex(currentScreen));
                break;
            case CHECK_MIHOME_OLDVERSION:
                checkMiHomeOldVersion();
                break;
            case RECORD_ACTIVE_STATUS:
                TrackingUtils.startActiveRecordIfNeeded(Launcher.this);
                break;
            case CHECK_UPDATE_DOWNLOAD:
                startService(new Intent(Launcher.this, UpdateService.class));
                break;
            case APPLICATION_MESSAGE:
                mApplicationsMessage.initApplictionMessage();
                break;
            case CHECK_ADERTISEMENT:
                AdUtils.fetchAdIfNewDay(Launcher.this);
                break;
            default:
                break;
            }
        }
    };

    /**
     * Boxed flag; false until onResume first sets the wallpaper's desired size.
     */
    Boolean mWallpaperChanged = false;

    /**
     * Each loadAnimation call returns a new object, so the category confirm bar gets its own
     * copies of the hotseat animations and its listener cannot affect the hotseats.
     */
    private void setupAnimations() {
        mHotseatEditingEnter = AnimationUtils.loadAnimation(this, R.anim.hotseats_editing_enter);
        mHotseatEditingExit = AnimationUtils.loadAnimation(this, R.anim.hotseats_editing_exit);
        mCategoryConfirmEnter = AnimationUtils.loadAnimation(this, R.anim.hotseats_editing_enter);
        mCategoryConfirmExit = AnimationUtils.loadAnimation(this, R.anim.hotseats_editing_exit);
        mCategoryConfirmExit.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                // The confirm bar leaves mScreen only after its exit animation has played.
                mScreen.removeView(mCategoryConfirm);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
        mWidgetEditingEnter = AnimationUtils.loadAnimation(this, R.anim.hotseats_widget_editing_enter);
        mWidgetEditingEnter.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The widget list reloads its thumbnails after its enter animation ends.
                mWidgetThumbnailView.reloadImage();
            }
        });
        mWidgetEditingExit = AnimationUtils.loadAnimation(this, R.anim.hotseats_widget_editing_exit);
        if (VersionManager.isLaterThanHoneycombMR2()) {
            mFolderAnim = new ValueAnimator();
            mFolderAnim.setInterpolator(new LinearInterpolator());
            mFolderAnim.addUpdateListener(new Launcher$8(this)); // the screen's scale and the backdrop's alpha
        }
    }

    final void setCellItemsAlpha(float alpha) {
        mWorkspace.getCurrentCellLayout().setAlpha(alpha);
    }

    /**
     * Gadget infos give no icon, so the result is null for them; every icon made here gets this
     * activity as its click and vertical-slide listener and no long-click listener.
     */
    public ItemIcon createItemIcon(ViewGroup parent, final ItemInfo itemInfo) {
        ItemIcon icon = null;
        if (itemInfo instanceof ShortcutInfo) {
            icon = createShortcutIcon(parent, (ShortcutInfo) itemInfo);
        } else if (itemInfo instanceof FolderInfo) {
            icon = createFolderIcon(parent, (FolderInfo) itemInfo);
        } else if (itemInfo instanceof GadgetInfo) {
        }
        if (icon != null && !(itemInfo instanceof GadgetInfo)) {
            icon.setOnClickListener(this);
            icon.setOnLongClickListener(null);
            icon.setOnSlideVerticallyListener(this);
        }
        return icon;
    }

    private FolderIcon createFolderIcon(ViewGroup parent, FolderInfo folderInfo) {
        FolderUtils.addEditFolderShortcut(this, folderInfo); // the folder's add button, after its items
        return FolderIcon.fromXml(R.layout.folder_icon, this, parent, folderInfo);
    }

    /**
     * Preset apps get a PresetAppIcon; other shortcuts reuse a pooled icon for their container
     * when the pool has one.
     */
    private ShortcutIcon createShortcutIcon(ViewGroup parent, ShortcutInfo shortcutInfo) {
        return shortcutInfo.isPresetApp() ? PresetAppIcon.obtain(R.layout.preset_app_icon, this, parent, (PresetAppInfo) shortcutInfo) :
                ShortcutIcon.obtainIcon(R.layout.application, this, parent, shortcutInfo,
                        ItemIconPool.takeShortcutIcon(shortcutInfo.container));
    }

    /**
     * The target cell comes from mLastAddInfo when it is a ShortcutProviderInfo and is 0,0
     * otherwise. A shortcut that already exists only shows a toast; otherwise the nearest free
     * cell on the current screen is used, after a new screen is inserted when the current page is
     * the editing placeholder.
     */
    private void completeAddShortcut(Intent data) {
        int cellX = 0;
        int cellY = 0;
        if (mLastAddInfo instanceof ShortcutProviderInfo) {
            final ShortcutProviderInfo info = (ShortcutProviderInfo) mLastAddInfo;
            cellX = info.cellX;
            cellY = info.cellY;
        }
        mLastAddInfo = null;

        ShortcutInfo info = mModel.infoFromShortcutIntent(this, data);
        // check if the shortcut exists
        if (mModel.isShortcutExist(info)) {
            ToastUtil.makeToast(this, R.string.huadong_launcher_allow_only_one_shortcut, Toast.LENGTH_SHORT).show();
        } else {
            final CellInfo cellInfo;
            if (mWorkspace.getCurrentCellScreen().isEditingNewScreenMode()) {
                mWorkspace.insertNewScreen(-1);
            }
            cellInfo = findSingleSlot(cellX, cellY, true);
            if (cellInfo != null) {
                final CellLayout cellLayout = mWorkspace.getCurrentCellLayout();

                info = mModel.addShortcut(this, data, cellInfo, true);
                if (info != null) {
                    final View view = createItemIcon(cellLayout, info);
                    mWorkspace.addInCurrentScreen(view, cellInfo.cellX, cellInfo.cellY, 1, 1, isWorkspaceLocked());
                }
            }
        }
    }

    /**
     * Widgets with a configure activity go through it; others jump straight to the
     * REQUEST_CREATE_APPWIDGET branch of onActivityResult with the same intent, which goes on to
     * completeAddAppWidget.
     */
    private void pickedAppWidget(Intent data) {
        int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        AppWidgetProviderInfo appWidgetInfo = mAppWidgetManager.getAppWidgetInfo(appWidgetId);
        if (appWidgetInfo.configure != null) {
            Intent createIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
            createIntent.setComponent(appWidgetInfo.configure);
            createIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            startActivityForResult(createIntent, REQUEST_CREATE_APPWIDGET);
        } else {
            onActivityResult(REQUEST_CREATE_APPWIDGET, Activity.RESULT_OK, data);
        }
    }

    /**
     * Returns the padding object as constructed when the package cannot be found or targets an API
     * below 14.
     */
    Launcher$Padding getPaddingForWidget(ComponentName component) {
        PackageManager packageManager = getPackageManager();
        Launcher$Padding padding = new Launcher$Padding(this);

        ApplicationInfo appInfo;
        try {
            appInfo = packageManager.getApplicationInfo(component.getPackageName(), 0);
        } catch (Exception e) {
            // if we can't find the package, return 0 padding
            return padding;
        }

        // apps targeting API 14 or later get the default widget padding
        if (appInfo.targetSdkVersion >= 14) {
            // Apps that target API 14 or later get the four gadget padding dimensions.
            Resources resources = getResources();
            padding.left = resources.getDimensionPixelSize(R.dimen.gadget_padding_left);
            padding.right = resources.getDimensionPixelSize(R.dimen.gadget_padding_right);
            padding.top = resources.getDimensionPixelSize(R.dimen.gadget_padding_top);
            padding.bottom = resources.getDimensionPixelSize(R.dimen.gadget_padding_bottom);
        }
        return padding;
    }

    /**
     * The widget's cell span comes from its minimum size; space is searched from the last drag
     * position. With no room the delete zone drag is ended and the widget id released; otherwise
     * the widget is saved to the desktop container of the current screen, its view created and
     * placed.
     */
    public void completeAddAppWidget(Intent data) {
        Bundle extras = data.getExtras();
        int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        mLastAddInfo = null;

        if (CommonConstants.IS_DEBUG) {
            Log.i(TAG, "completeAddAppWidget with extras content=" + extras.toString());
        }

        AppWidgetProviderInfo appWidgetInfo = mAppWidgetManager.getAppWidgetInfo(appWidgetId);
        final int spanX = ResConfig.getWidgetSpanX(appWidgetInfo.minWidth);
        final int spanY = ResConfig.getWidgetSpanY(appWidgetInfo.minHeight);
        CellInfo cellInfo = findSlot(mLastDragPos[0], mLastDragPos[1], spanX, spanY, true);

        if (cellInfo == null) {
            mDeleteZone.onDragEnd(); // currently Launcher turns on "reject" mode for this drag, so manually call onDragEnd()
            if (appWidgetId != -1) {
                mAppWidgetHost.deleteAppWidgetId(appWidgetId);
            }
            return;
        }

        // Build Launcher-specific widget info and bind it
        LauncherAppWidgetInfo launcherInfo = new LauncherAppWidgetInfo(appWidgetId);
        // The span is stored on the info before the database insert and reused when the view is
        // placed, so row and view agree.
        launcherInfo.spanX = spanX;
        launcherInfo.spanY = spanY;

        // Add the new widget to the db on the desktop
        LauncherModel.addItemToDatabase(this, launcherInfo, -100L,
                mWorkspace.getCurrentScreenId(), cellInfo.cellX, cellInfo.cellY);

        // Create the view
        launcherInfo.hostView = mAppWidgetHost.createView(this, appWidgetId, appWidgetInfo);
        launcherInfo.hostView.setAppWidget(appWidgetId, appWidgetInfo);
        launcherInfo.hostView.setTag(launcherInfo);

        // Add the view to the workspace
        mWorkspace.addInCurrentScreen(launcherInfo.hostView, cellInfo.cellX, cellInfo.cellY,
                launcherInfo.spanX, launcherInfo.spanY, isWorkspaceLocked());
    }

    /**
     * Only drops the host view reference; the view and database row are left to the caller.
     */
    public void removeAppWidget(LauncherAppWidgetInfo launcherInfo) {
        launcherInfo.hostView = null;
    }

    public LauncherAppWidgetHost getAppWidgetHost() {
        return mAppWidgetHost;
    }

    /**
     * Only items of type 5 are looked for; the gadget whose view tag equals the info is removed
     * from the list, then destroyed and told it was deleted.
     */
    public void removeGadget(ItemInfo gadgetInfo) {
        if (gadgetInfo.itemType == 5) { // gadget item
            Gadget foundGadget = null;
            for (Gadget gadget : mGadgets) {
                if (((View) gadget).getTag().equals(gadgetInfo)) {
                    foundGadget = gadget;
                    break;
                }
            }
            if (foundGadget != null) {
                mGadgets.remove(foundGadget);
                foundGadget.onDestroy();
                foundGadget.onDeleted();
            }
        }
    }

    /**
     * Compares by identity, so the same gadget object is listed once however often it is bound or
     * added.
     */
    public void addGadgetToList(Gadget gadget) {
        // avoid adding the same gadget twice
        boolean isAdded = false;
        for (Gadget addedGadget : mGadgets) {
            if (addedGadget == gadget) {
                isAdded = true;
            }
        }
        if (!isAdded) {
            mGadgets.add(gadget);
        }
    }

    /**
     * Each call cancels the pending reload and posts a new one, so a burst of calls leads to one
     * thumbnail reload 500 ms after the last call.
     */
    @Override
    public void reloadWidgetPreview() {
        // reload images
        mWorkspace.removeCallbacks(mReloadWidgetsRunnable);
        mWorkspace.postDelayed(mReloadWidgetsRunnable, 500);
    }

    private Runnable mReloadWidgetsRunnable = new Runnable() {
        @Override
        public void run() {
            mWidgetThumbnailView.reloadImage();
            mWorkspace.removeCallbacks(mReloadWidgetsRunnable);
        }
    };

    /**
     * Hides the editing tips while the error bar is shown, so the two do not show together.
     */
    void showError(int msg) {
        mErrorBar.showError(msg);
        mDeleteZone.hideEditingTips();
    }

    /**
     * Closing panels also ends the wait for a result, which unlocks the workspace.
     */
    @Override
    public void closeSystemDialogs() {
        getWindow().closeAllPanels();
        mWaitingForResult = false;
    }

    /**
     * In order: a restart request kills the process, an exit-layer listener may consume the
     * intent, the hidden-apps password flag is read, and a home intent closes the option menu,
     * task manager, search and hidden-apps views before deciding whether to go back to the default
     * screen.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (restartSelfIfNeeded(intent)) {
            return;
        }

        if (notifyExitLayerListener()) {
            return;
        }

        mIsHideAppPwdSetting = (Boolean) intent.getExtra(HIDEAPPPWD_REQUEST, Boolean.valueOf(false));

        final String action = intent.getAction();
        if (Intent.ACTION_MAIN.equals(action)) {
            // also will cancel mWaitingForResult.
            closeSystemDialogs();

            // Without FLAG_ACTIVITY_BROUGHT_TO_FRONT the launcher was already in front when home
            // was pressed.
            final boolean alreadyOnHome =
                    ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
                            != Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            mOnResumeExpectedForActivityResult = false;

            // Close the menu
            if (mOptionMenu != null && mOptionMenu.isShowing()) {
                mOptionMenu.dismiss();
            }

            showTaskManagerView(false);
            showSearchAppView(false);

            if (isHideAppsViewShowing()) {
                mHideAppsView.close();
            }

            avoidEditingModeQuit();

            // A home intent within 100 ms of the last pause is treated as home pressed while the
            // desktop was showing: paused at 5000 ms and the intent at 5060 ms gives 60, so the
            // preview closes, the workspace may move to its default screen and the folder select
            // view closes.
            if (SystemClock.uptimeMillis() - mLastPausedTime <= 100) {
                if (mWorkspacePreview.isShowing()) {
                    Launcher.this.showPreview(false);
                }
                // The jump to the default screen is skipped while editing, while a folder or
                // quick-switch detail is open, when the launcher was brought to front, or when the
                // default screen already shows.
                if (!isInEditing() && !isFolderShowing() && !QuickSwitchDetail.isShowing() && alreadyOnHome && !mWorkspace.isDefaultScreenShowing()) {
                    mWorkspace.moveToDefaultScreen(true);
                }
                if (mFolderCling.isFolderSelectViewShowing()) {
                    mFolderCling.closeFolderSelectView();
                }
            }
        }
    }

    /**
     * Returns right after super.onDestroy for each early finish in onCreate; otherwise it saves
     * the desktop as the wallpaper mask image, stops the model and widget host, removes observers
     * and receivers, destroys gadgets and unregisters from the application.
     */
    @Override
    public void onDestroy() {
        if (CommonConstants.IS_DEBUG) {
            Log.i(TAG, "onDestroy " + this);
        }

        super.onDestroy();
        if (mDupLauncherFinished) {
            Log.i(TAG, "mDupLauncherFinished return onDestroy");
            return;
        }

        if (mNeedActivated) {
            Log.i(TAG, "mNeedActivated,  return onDestroy");
            return;
        }

        if (mMihomeShouldInit) {
            Log.i(TAG, "MihomeShouldInit return onDestroy");
            return;
        }

        if(mCallLauncherPartner) {
            Log.i(TAG, "CallLauncherPartner return onDestroy");
            return;
        }

        try {
            // Any failure while saving the mask image is ignored so the rest of the teardown still
            // runs.
            BitmapUtils2.saveBitmap(this, mScreen, ThemeHelper.sDesktopWallpaperMask, Bitmap.CompressFormat.PNG, 100, false);
        } catch (Exception e) {
        }

        if (mWeatherBackground != null) {
            mWeatherBackground.onDestroy();
        }

        ServiceUpdateWeather.stopUpdate(this);
        if (isEnableWeatherAnimation()) {
            WeatherBackground.cancelWeatherAnimationTimer(this);
        }
        TextKeyListener.getInstance().release();
        mModel.stopLoaderAsync();
        mModel.stopLoader();
        mModel.onDesroy();
        try {
            // A NullPointerException from the widget host is logged so the receivers below are
            // still unregistered.
            mAppWidgetHost.stopListening();
        } catch (NullPointerException ex) {
            Log.e(TAG, "problem while stopping AppWidgetHost during Launcher destruction", ex);
        }

        getContentResolver().unregisterContentObserver(mWidgetObserver);
        getContentResolver().unregisterContentObserver(mScreenChangeObserver);

        showPreview(false);

        mWorkspace.onDestroy();
        unregisterReceiver(mCloseSystemDialogsReceiver);
        unregisterReceiver(mScreenOnOffReceiver);
        unregisterReceiver(mWallpaperChangedIntentReceiver);
        unregisterReceiver(mConfigurationChangeReceiver);
        unregisterReceiver(mShotAllScreenReceiver);
        unregisterReceiver(mCreateMainScreenShotReceiver);
        mApplicationsMessage.onDestroy();
        mBadgeManager.onDestroy();
        notifyGadgetStateChanged(DEFINE_ACTIVITY_STATE_ONDESTROY);

        // Saved for the next onCreate, which reloads resources after a configuration change.
        sConfigurationChanged = AppUtils.isChangingConfigurations(this);

        dismissLoadingDialog();

        LauncherApplication.getLauncherApp(getApplication()).setLauncher(null);

        // Cleared last, so a new Launcher can start only once this one has torn down.
        sLauncherRunning = false;
    }

    /**
     * With no query given, the text typed on the desktop becomes the query and the buffer is
     * emptied.
     */
    @Override
    public void startSearch(String initialQuery, boolean selectInitialQuery, Bundle appSearchData, boolean globalSearch) {
        if (initialQuery == null) {
            // Use any text typed in the launcher as the initial query
            initialQuery = getTypedText();
            clearTypedText();
        }
        ((SearchManager) getSystemService(Context.SEARCH_SERVICE))
                .startSearch(initialQuery, selectInitialQuery, getComponentName(), appSearchData, globalSearch);
    }

    /**
     * Returns true without adding items; the menu is shown as a dialog from dispatchKeyEvent and
     * showMenu instead.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Builds six labels in MENU_* order. The first reads done while in normal or multi-select
     * editing and edits otherwise; the fourth becomes about in every editing state, matching the
     * font branch of mMenuItemClienListener, which acts only outside editing.
     */
    private String[] genMenuStrings() {
        final Resources resources = this.getResources();
        final List<String> stringArray = new ArrayList<String>();
        stringArray.add(resources.getString(R.string.edits));
        stringArray.add(resources.getString(R.string.action_change_wallpaper));
        stringArray.add(resources.getString(R.string.action_change_theme));
        stringArray.add(resources.getString(R.string.action_change_font));
        stringArray.add(resources.getString(R.string.action_settings));
        stringArray.add(resources.getString(R.string.menu_file_manager));
        boolean isEditable = mEditingState == DEFINE_EDITING_STATE_NORMAL || mEditingState
                == DEFINE_EDITING_STATE_MULTISELECT;
        boolean isInQuickEditingState = mEditingState == DEFINE_EDITING_STATE_DISABLED && !mWorkspacePreview.isShowing();

        if (isEditable) {
            stringArray.set(0, resources.getString(R.string.edits_done));
        } else if (isInQuickEditingState) {
            stringArray.set(0, resources.getString(R.string.edits));
        }

        if (mEditingState != DEFINE_EDITING_STATE_DISABLED) {
            stringArray.set(3, resources.getString(R.string.action_about));
        }

        return stringArray.toArray(new String[0]);
    }

    AlertDialog mOptionMenu;

    /**
     * which is the tapped index in the genMenuStrings array; the first entry toggles between
     * normal editing and no editing, and positions with no branch do nothing.
     */
    private DialogInterface.OnClickListener mMenuItemClienListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
            case MENU_EDITS_OR_EXIT:
                final boolean isEditable = mEditingState == DEFINE_EDITING_STATE_NORMAL || mEditingState == DEFINE_EDITING_STATE_MULTISELECT;
                boolean isInQuickEditingState = mEditingState == DEFINE_EDITING_STATE_DISABLED && !mWorkspacePreview.isShowing();

                if (isEditable) { //editing mode
                    setEditingState(DEFINE_EDITING_STATE_DISABLED);
                } else if (isInQuickEditingState) {
                    setEditingState(DEFINE_EDITING_STATE_NORMAL);
                }
                break;
            case MENU_WALLPAPER_SETTINGS:
                startWallpaper();
                break;
            case MENU_THEME:
                startActivity(new Intent(getApplicationContext(), ThemeTabActivity.class));
                break;
            case MENU_FONT_SETTINGS: // the fonts list, while the entry is not "about" (editing)
                if (mEditingState == DEFINE_EDITING_STATE_DISABLED) {
                    startActivity(new Intent(getApplicationContext(), ThemeTabActivity.class).putExtra("REQUEST_RESOURCE_TYPE", 16L));
                }
                break;
            case MENU_SETTINGS:
                startActivity(new Intent(getApplicationContext(), LauncherPreferenceActivity.class));
                break;
            default:
                break;
            }
        }
    };

    /**
     * Builds a new menu dialog on each call and keeps it so isMenuShowing and onNewIntent can
     * reach it.
     */
    private void showOptionMenuDialog() {
        mOptionMenu = new AlertMenu.Builder(this).setItems(
                genMenuStrings(), mMenuItemClienListener).show();
    }

    /**
     * The menu is refused while a folder, task manager, category run, weather view, app search,
     * hidden-apps view or uninstall dialog is up.
     */
    private boolean isOpenMenuEnable() {
        return !isFolderShowing() && !isTaskManagerViewShowing() &&
            !isInCategoryState() && !WeatherTrendAndCitySelectedView.isShowing() &&
            !isSearchAppViewShowing() && !isHideAppsViewShowing() && !mDeleteZone.isUninstallDialogShowing();
    }

    /**
     * Hides the soft keyboard when the workspace is in normal mode and the menu is allowed;
     * returning false keeps the system menu panel from opening.
     */
    @Override
    public boolean onMenuOpened(int containerId, Menu menu) {
        if (isOpenMenuEnable()) {
            if (isWorkspaceNormalMode() && mImm.isActive()) {
                mImm.hideSoftInputFromWindow(getWorkspace().getWindowToken(), 0);
            }

        }
        return false;
    }

    private void sortDesktopItems() {
    }

    @Override
    public boolean onSearchRequested() {
        startSearch(null, false, null, true);
        return true;
    }

    public boolean isWorkspaceLoading() {
        return mWorkspaceLoading;
    }

    public boolean isWorkspaceLocked() {
        // prevent adding new item while workspace loading
        return mWorkspaceLoading || mWaitingForResult || mOptionMenuPrepared || mDeleteZone.isUninstallDialogShowing()
                || mWorkspace.getCurrentCellLayout().isDropAnimating() || isFolderShowing();
    }

    /**
     * Returns the new widget id, or -1 when there is no room or the provider cannot be bound; on a
     * bind failure the just-allocated id is deleted again. The info gets the chosen cell and is
     * kept in mLastAddInfo until the widget is placed.
     */
    int addAppWidget(LauncherAppWidgetProviderInfo info) {
        AppWidgetProviderInfo appWidgetInfo = info.providerInfo;
        CellInfo cellInfo = findSlot(info.cellX, info.cellY, info.spanX, info.spanY, false);
        if (cellInfo == null) {
            showError(R.string.no_room_for_widget);
            return -1;
        }

        final int appWidgetId = mAppWidgetHost.allocateAppWidgetId();
        try {
            mAppWidgetManager.bindAppWidgetId(appWidgetId, appWidgetInfo.provider);
        } catch (IllegalArgumentException e) {
            mAppWidgetHost.deleteAppWidgetId(appWidgetId);
            mErrorBar.showError(R.string.cannot_add_widget);
            return -1;
        }

        info.cellX = cellInfo.cellX;
        info.cellY = cellInfo.cellY;

        mLastAddInfo = info;

        if (appWidgetInfo.configure != null) {
            Intent createIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
            createIntent.setComponent(appWidgetInfo.configure);
            createIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            startActivityForResult(createIntent, REQUEST_CREATE_APPWIDGET);
        } else {
            // If the widget doesn't have a configure activity, it is
            // still needed to update the host id via onActivityResult
            final String packageName = appWidgetInfo.provider.getPackageName();
            // Without a configure activity, an intent carrying the widget id is passed straight to
            // onActivityResult, which places the widget.
            final String className = appWidgetInfo.provider.getClassName();
            final Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            if (packageName != null && className != null) {
                intent.setClassName(packageName, className);
            } else {
                intent.setAction(Intent.ACTION_CREATE_SHORTCUT);
                intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, appWidgetInfo.label);
            }

            onActivityResult(REQUEST_CREATE_APPWIDGET, Activity.RESULT_OK, intent);

            // onActivityResult set this flag although no other activity ran, so it is cleared
            // again here.
            mOnResumeExpectedForActivityResult = false;
        }

        return appWidgetId;
    }

    /**
     * Returns null when there is no room or no gadget could be made. A gadget coming from the
     * hotseats gets a move operation; a new one gets an insert on the desktop container. Then
     * onAdded, onCreate, placement, listing and onResume run in that order, and onEditNormal
     * follows in normal editing.
     */
    View addGadget(GadgetInfo info) {

        CellInfo cellInfo = findSlot(info.cellX, info.cellY, info.spanX, info.spanY, true);
        if (cellInfo == null) {
            return null;
        }
        Gadget gadget = GadgetFactory.createGadget(this, info, null, REQUEST_GADGET_CONFIGURATION);
        if (gadget == null) {
            return null;
        }

        LauncherModel.processInvalidDataInDB(this, -100L, cellInfo.screenId);
        if (info.container == -101L) {
            // moved from the hotseats to the desktop
            ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
            ops.add(LauncherModel.makeMoveItemOperation(
                    info, -100L, mWorkspace.getCurrentScreenId(), cellInfo.cellX, cellInfo.cellY));
            // The move goes as a batch against the launcher settings provider authority.
            LauncherModel.applyBatch(this, "com.miui.selterix.launcher2.settings", ops);
        } else {
            LauncherModel.addItemToDatabase(this, info,
                    -100L, mWorkspace.getCurrentScreenId(), cellInfo.cellX, cellInfo.cellY);
        }

        gadget.onAdded();
        gadget.onCreate();
        mWorkspace.addInCurrentScreen((View) gadget, cellInfo.cellX, cellInfo.cellY, info.spanX, info.spanY, isWorkspaceLocked());
        addGadgetToList(gadget);
        gadget.onResume();
        if (mEditingState == DEFINE_EDITING_STATE_NORMAL) {
            gadget.onEditNormal();
        }
        return (View) gadget;
    }

    /**
     * Linear search by GadgetInfo id through mGadgets; null when none matches.
     */
    Gadget findGadget(long id) {
        for (Gadget gadget : mGadgets) {
            GadgetInfo info = (GadgetInfo)((View) gadget).getTag();
            if (info.id == id) {
                return gadget;
            }
        }
        return null;
    }

    /**
     * The drag's cell, or 0,0 without a drag, is kept for completeAddAppWidget; data is then
     * started as the shortcut-creating activity.
     */
    void onDropShortcut(DragObject dragObject, Intent data) {
        if (dragObject != null) {
            mLastDragPos[0] = dragObject.getDragInfo().cellX;
            mLastDragPos[1] = dragObject.getDragInfo().cellY;
        } else {
            mLastDragPos[0] = 0;
            mLastDragPos[1] = 0;
        }
        startActivityForResult(data, REQUEST_CREATE_SHORTCUT);
    }

    /**
     * An info whose id is -1 is not stored yet and becomes a new folder; any other folder is moved
     * in the database to the given cell of the current screen. Any open folder is closed first.
     */
    FolderIcon addFolderToCurrentScreen(FolderInfo fi, int cellX, int cellY) {
        FolderIcon newFolder;
        closeFolder();
        if (fi.id == -1L) {
            newFolder = createNewFolder(mWorkspace.getCurrentScreenId(), cellX, cellY);
        } else {
            newFolder = createFolderIcon(mWorkspace.getCurrentCellLayout(), fi);
            LauncherModel.moveItemInDatabase(this, fi, -100L, mWorkspace.getCurrentScreenId(), cellX, cellY);
        }

        mWorkspace.addInCurrentScreen(newFolder, cellX, cellY, 1, 1, isWorkspaceLocked());
        newFolder.setOnClickListener(this);
        return newFolder;
    }

    /**
     * The folder is written to the database before it is put in mFolders, and the map key is
     * folderInfo.id as it stands after that insert.
     */
    FolderIcon createNewFolder(long screenId, int cellX, int cellY) {
        // Create the new FolderInfo
        FolderInfo folderInfo = new FolderInfo();
        folderInfo.title = getText(R.string.folder_name);

        // Update the model
        LauncherModel.addItemToDatabase(this, folderInfo, -100L, screenId, cellX, cellY);
        mFolders.put(folderInfo.id, folderInfo);

        // Create the view
        FolderIcon newFolder = (FolderIcon) createItemIcon(mWorkspace.getCurrentCellLayout(), folderInfo);

        return newFolder;
    }

    void preRemoveItem(View view) {
        ViewGroup cellLayout = (ViewGroup) view.getParent();
        if (cellLayout instanceof CellLayout) {
            ((CellLayout) cellLayout).preRemoveView(view);
        }
    }

    /**
     * Removes the icon from its parent, deletes the folder's contents from the database and drops
     * it from mFolders; a folder in the hotseats also makes the hotseats save their items.
     */
    void removeFolder(FolderIcon folder) {
        ViewGroup cellLayout = (ViewGroup) folder.getParent();
        if (cellLayout != null) {
            cellLayout.removeView(folder);
        }
        final FolderInfo info = (FolderInfo) folder.getTag();
        // Remove all the shortcuts associated with this folder
        LauncherModel.deleteUserFolderContentsFromDatabase(this, info);
        removeFolder(info);
        if (info.container == -101L) {
            mHotSeats.saveItems();
        }

    }

    public void removeFolder(FolderInfo folderInfo) {
        mFolders.remove(folderInfo.id);
    }

    public void addFolder(FolderInfo folderInfo) {
        mFolders.put(folderInfo.id, folderInfo);
    }

    /**
     * Removes a desktop shortcut that belongs to a removed package.
     *
     * @return true if the shortcut should be removed from the workspace
     */
    static boolean removeShortcutFromWorkspace(Context context, AllAppsList.RemoveInfo info,
                                               ShortcutInfo shortcutInfo) {
        // Only items of the removed package are touched. The row is deleted when the item is not
        // type 0, not preset and the package is not being replaced. The view goes away unless it
        // is a type 1, non-preset item under replacement: such an item returns false and keeps row
        // and view, while a type 0 app under replacement returns true but keeps its row.
        if (info.packageName.equals(shortcutInfo.getPackageName())) {
            if (shortcutInfo.itemType != 0 && !shortcutInfo.isPresetApp() && !info.replacing) {
                LauncherModel.deleteItemFromDatabase(context, shortcutInfo);
            }
            if (shortcutInfo.itemType != 1 || !info.replacing || shortcutInfo.isPresetApp()) {
                return true;
            }
        }
        return false;
    }

    private CellInfo findSingleSlot(int xCell, int yCell,  boolean notifyEmpty) {
        return findSlot(xCell, yCell, 1, 1, notifyEmpty);
    }

    /**
     * Searches the current workspace screen, since -1 stands for no specific screen.
     */
    public CellInfo findSlot(int xCell, int yCell, int spanX, int spanY, boolean notifyEmpty) {
        return findSlot(-1L, xCell, yCell, spanX, spanY, notifyEmpty);
    }

    /**
     * With -1, the current screen is used, after a new screen is inserted when it is the editing
     * placeholder; otherwise folderId is looked up as a screen id. The nearest free area to the
     * wanted cell is returned with the current screen id, and with none, null, after an error when
     * notifyEmpty is set.
     */
    private CellInfo findSlot(long folderId, int xCell, int yCell, int spanX, int spanY, boolean notifyEmpty) {
        final CellLayout layout;
        if (folderId == -1L) {
            if (mWorkspace.getCurrentCellScreen().isEditingNewScreenMode()) {
                mWorkspace.insertNewScreen(-1);
            }
            layout = mWorkspace.getCurrentCellLayout();
        } else {
            layout = mWorkspace.getCellLayout(mWorkspace.getScreenIndexById(folderId));
        }
        if (layout == null) {
            return null;
        }
        // Find the first vacant cell, if there is one
        int[] target = layout.findNearestVacantAreaByCellPos(xCell, yCell, spanX, spanY, false);
        if (target != null) {
            CellInfo cellInfo = new CellInfo();
            cellInfo.cellX = target[0];
            cellInfo.cellY = target[1];
            cellInfo.spanX = spanX;
            cellInfo.spanY = spanY;
            cellInfo.screenId = mWorkspace.getCurrentScreenId();
            return cellInfo;
        }

        if (notifyEmpty) {
            showError(R.string.workspace_lack_space);
        }
        return null;
    }

    /**
     * Opens the wallpaper tab of the theme activity; it is told to stay local when no network is
     * available.
     */
    final void startWallpaper() {
        Intent intent = new Intent();
        intent.setClassName(this, ThemeTabActivity.class.getName());
        intent.putExtra("REQUEST_RESOURCE_TYPE", 2L);
        boolean isLocal = !AccountSyncSettingsClickListener2.isNetworkAvailable(this);
        intent.putExtra("REQUEST_RESOURCE_IS_LOCAL", isLocal);
        startActivity(intent);
    }

    /**
     * Both observers also hear changes to URIs below the registered ones.
     */
    private void registerContentObservers() {
        ContentResolver resolver = getContentResolver();
        resolver.registerContentObserver(LauncherProvider.CONTENT_APPWIDGET_RESET_URI, true, mWidgetObserver);
        resolver.registerContentObserver(Screens.CONTENT_URI, true, mScreenChangeObserver);
    }

    /**
     * The home key is consumed on both down and up. Volume down dumps state when the debug system
     * property is non-zero. Menu down opens the option dialog when allowed in normal mode and
     * still goes on to the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_HOME:
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (SystemProperties.getInt("debug.launcher2.dumpstate", 0) != 0) {
                    dumpState();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_MENU:
                if (isOpenMenuEnable() && isWorkspaceNormalMode()) {
                    showOptionMenuDialog();
                }
                break;
            default:
                break;
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_HOME:
                return true;
            default:
                break;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Back is offered first to the exit-layer listeners, the weather view and the gadgets, then
     * closes the first of: preview, uninstall prompt, one folder step; otherwise it closes
     * overlays and leaves multi-select, category state, the toolbox or editing.
     */
    @Override
    public void onBackPressed() {

        // Handle back key
        if (notifyExitLayerListener()) {
            return;
        }

        WeatherTrendAndCitySelectedView.onBackPressed();

        notifyGadgetStateChanged(DEFINE_ACTIVITY_STATE_BACKPRESSED);

        if (mWorkspacePreview.isShowing()) {
            showPreview(false);
        } else if (mDeleteZone.onCancelUninstall()) {
            // No-op
        } else if (mFolderCling.stepClose()) {
            // No-op
        } else {
            showTaskManagerView(false);
            showSearchAppView(false);

            if (isHideAppsViewShowing()) {
                mHideAppsView.close();
            }

           if (mEditingState == DEFINE_EDITING_STATE_MULTISELECT) {
                // In multi-select the container's select action with code 3 is run instead of
                // leaving editing.
                mMultiSelectContainer.performSelectAction(3);
           } else {
                mDragLayer.clearAllResizeFrames();
                forceHideErrorBar();

               if (isInCategoryState()) {
                   cancelIntelligentCategory();
               } else if (!ToolboxView.hide()) {
                   setEditingState(DEFINE_EDITING_STATE_DISABLED);
               }
            }
        }
    }

    /**
     * Restarts listening after the widget reset observer fires.
     */
    final void onAppWidgetReset() {
        mAppWidgetHost.startListening();
    }

    /**
     * Shortcut clicks are ignored in category state and during the editing animation. In normal
     * editing a desktop or folder shortcut starts a multi-select drag; otherwise preset, dock,
     * built-in and ordinary shortcuts each have their own path. Folder clicks open the folder.
     */
    @Override
    public void onClick(View v) {
        final Object tag = v.getTag();
        if (CommonConstants.IS_DEBUG) {
            Log.i(TAG, "onClick(), tag = " + tag);
        }
        boolean isShortcutInfo = tag instanceof ShortcutInfo;
        if (isShortcutInfo) {
            if (isInCategoryState() || mWorkspace.inEditingModeAnimating()) {
                Log.i(TAG, "isInCategoryState = " + isInCategoryState()
                        + ", inEditingModeAnimating = " + mWorkspace.inEditingModeAnimating());
                return;
            }

            final ShortcutInfo shortcutInfo = (ShortcutInfo) tag;
            // items outside the hotseats start a multi-select drag while editing
            if (shortcutInfo.container != -101L && isInNormalEditing()
                    && !mWorkspace.inEditingModeAnimating()) {
                // The clicked view is dragged straight into the multi-select container, from the
                // open folder when one is showing and from the workspace otherwise.
                setEditingState(DEFINE_EDITING_STATE_MULTISELECT);
                DragSource source = isFolderShowing() ? getFolderCling().getFolder() : mWorkspace;
                mDragController.startAutoDrag(new View[] { v }, source, mMultiSelectContainer, 0, 0);
                if (shortcutInfo.container == LauncherSettings.Favorites.CONTAINER_DESKTOP) {
                    getWorkspace().getCurrentCellScreen().updateLayout();
                }
            } else {
                // Preset App has its own click event.
                if (shortcutInfo.isPresetApp()) {
                    processClickPresetApp((PresetAppIcon) v, (PresetAppInfo) shortcutInfo);
                } else if (shortcutInfo.isDockApp()) {
                    processClickDockApp((ShortcutIcon)v, shortcutInfo);
                } else {
                    // Built-in function shortcuts carry a valid shortcutId and are handled by
                    // startShortcutView rather than started as activities.
                    boolean isShortcutIdValid = ShortcutFactory.checkShortcutIdValidity(shortcutInfo.intent);
                    if (isShortcutIdValid) {
                       this.mCureentClickView = v;
                        startShortcutView(shortcutInfo.intent, v);
                    } else {
                        // Phone or contacts icons made by this package, clicked while there are
                        // unread calls and a call log component is known, open the call log
                        // instead; a broadcast then reports which class was tapped.
                        if (isClickPhoneOrContact(shortcutInfo.getPackageName(), shortcutInfo.getClassName())
                                && ApplicationsMessage.getUnreadCallNum() > 0
                                && AppUtils.getOriginCallLogCompomentName(this) != null) {
                            Intent intent = new Intent();
                            intent.setComponent(AppUtils.getOriginCallLogCompomentName(this));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            // On the device models these BuildModelUtil checks match, the call log
                            // intent also needs ACTION_MAIN, and the last check also adds the
                            // launcher category.
                            if (BuildModelUtil.isHuaWeiHonor3C() || BuildModelUtil.isHWU9508() || BuildModelUtil.isSMG900H() || BuildModelUtil.isHuaWeiP6()) {
                                intent.setAction(Intent.ACTION_MAIN);
                            }
                            if (BuildModelUtil.isSonyM35C()) {
                                intent.setAction(Intent.ACTION_MAIN);
                                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            }
                            if (CommonConstants.IS_DEBUG) {
                                Log.i(TAG, "clear unread call notification intent: " + intent.toString());
                            }
                            startActivity(intent);
                            Intent i = new Intent("miui.intent.extra.SELTERIX_START_CONTACT_DIALER");
                            i.putExtra("start_activity", shortcutInfo.getClassName());
                            sendBroadcast(i);
                        } else {
                            startActivity(shortcutInfo.intent, tag, v);
                        }
                    }

                    // contact icon: reload its info after the click
                    if (2 == shortcutInfo.mIconType) {
                        shortcutInfo.loadContactInfo(this);
                        ((ShortcutIcon) v).bindItem(this, shortcutInfo);
                    }
                }
            }
        } else if (tag instanceof FolderInfo) {
            // The pressed state is cleared before the folder opens so the icon does not stay
            // highlighted under it.
            v.setPressed(false);
            final FolderInfo folderInfo = (FolderInfo) tag;
            openFolder(folderInfo, v, true);
        }
    }

    /**
     * Set in onClick before startShortcutView, which passes it to UserSuggestionDetail as its
     * anchor.
     */
    private View mCureentClickView;

    private boolean isClickPhoneOrContact(String packageName, String className) {
        // only intent output by Launcher is effective.
        return getPackageName().equals(packageName)
                && ("com.android.contacts.activities.TwelveKeyDialer".equals(className)
                || PeopleActivity.class.getName().equals(className));
    }

    /**
     * Picks a built-in action by the intent's shortcutId, -1 when missing; each action runs only
     * outside editing, and unlisted ids do nothing. Search, hidden-apps and recent-tasks close any
     * folder first without animation.
     */
    public void startShortcutView(Intent intent, View v) {
        switch (intent.getIntExtra("shortcutId", -1)) {
            case 1: // intelligent category
                if (!isInEditing()) {
                    startIntelligentCategory();
                }
                break;
            case 2: // user suggestion
                if (!isInEditing()) {
                    UserSuggestionDetail detail = UserSuggestionDetail.fromXml(this, getDragLayer(), mCureentClickView);
                    if (detail != null) {
                        getDragLayer().addView(detail);
                    }
                }
                break;
            case 3: // icon arrangement
                if (!isInEditing()) {
                    final ShortcutInfo shortcutInfo = (ShortcutInfo) v.getTag();
                    // Clears the message on the icon's buddy view before the arrangement starts.
                    if (shortcutInfo.getBuddyIconView() != null) {
                        shortcutInfo.getBuddyIconView().setMessage("");
                    }
                    startIconArrangement(true);
                }
                break;
            case 5: // lock screen
                if (!isInEditing()) {
                    Utils.lockScreen(this);
                }
                break;
            case 6: // app search
                if (!isInEditing()) {
                    closeFolder(false);
                    Launcher.this.showSearchAppView(true);
                }
                break;
            case 7: // hidden apps
                if (!isInEditing()) {
                    closeFolder(false);
                    Launcher.this.showHideAppsView();
                }
                break;
            case 8: // recent tasks
                if (!isInEditing()) {
                    closeFolder(false);
                    Launcher.this.showTaskManagerView(true);
                }
                break;
            case 9: // launcher settings
                if (!isInEditing()) {
                    startActivity(new Intent(getApplicationContext(), LauncherPreferenceActivity.class));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Outside editing, a vertical slide on an application icon opens that package's shortcut
     * widget, when the model knows it has one.
     */
    @Override
    public void onSlideVertically(ItemIcon itemIcon) {
        Object tag = itemIcon.getTag();
        if (tag instanceof ShortcutInfo && !isInEditing()) {
            ShortcutInfo shortcutInfo = (ShortcutInfo) tag;
            if (shortcutInfo.itemType != 0) { // applications only
                return;
            }
            if (mModel.hasShortcutWidgetActivity(shortcutInfo.getPackageName())) {
                mShortcutWidgetLoader.startShortcutWidget(this, itemIcon.getIcon(), shortcutInfo.getPackageName());
            }
        }
    }

    private ShortcutInfo mUninstallRequestInfo = null;

    /**
     * While downloading, a toast is shown and a paused download resumes. After a successful
     * download the app is opened or installed when its file is still valid, and otherwise the
     * download is cancelled and offered again. Any other status offers the download again. Each
     * click is recorded for tracking.
     */
    private void processClickPresetApp(PresetAppIcon shortcutView, PresetAppInfo shortcutInfo) {
        final int status = shortcutInfo.getDownloadStatus();
        boolean isDownloading = DownloadUtils.isDownloading(status);
        boolean isDownloadSuccess = DownloadUtils.isDownloadSuccess(status);
        if (isDownloading) {
            ToastUtil.makeToast(this, R.string.preset_app_already_downloaded_warn, Toast.LENGTH_SHORT).show();
            if (DownloadUtils.isDownloadPaused(status)) {
                // Resume a paused download and update its status.
                shortcutInfo.downloadOrResume();
                shortcutView.bindState(this, shortcutInfo);
            }
        } else if (isDownloadSuccess) {
            // Download success
            final boolean isFileExist = shortcutInfo.isLocalFileValid();
            if (isFileExist) {
                shortcutView.bindState(this, shortcutInfo);
                shortcutInfo.openOrInstall(this);
            } else {
                shortcutInfo.cancelDownload();
                shortcutInfo.showDownloadDialog(shortcutView, this);
            }
        } else {
            // Failed download before, then confirm to download again.
            shortcutInfo.showDownloadDialog(shortcutView, this);
        }
        TrackingUtils.recordPresetApp(this, shortcutInfo.getPackageName(), "click_preset_app");
    }

    /**
     * The dock type is read from preferences under the item's class name. Two device-specific
     * cases start the stored intent; otherwise a type-based intent is used, falling back to the
     * stored one. The icon's screen rectangle is attached as source bounds.
     */
    private void processClickDockApp(ShortcutIcon shortcutIcon, ShortcutInfo shortcutInfo) {
        Intent intent = null;
        final String type = UserPreferenceManager.getCommonString(this, shortcutInfo.getClassName());
        if (("Lenovo A820t".equals(Build.MODEL) && "CONTACTS".equals(type)) || (BuildModelUtil.isNexusFivePhone() && "MMS".equals(type))) {
            intent = new Intent(shortcutInfo.intent);
        } else {
            intent = getIntentForDockApp(type);
            if (null == intent) {
                intent = new Intent(shortcutInfo.intent);
            }
        }
        if (intent != null) {
            int[] pos = new int[2];
            shortcutIcon.getLocationOnScreen(pos);
            intent.setSourceBounds(new Rect(pos[0], pos[1],
                    pos[0] + shortcutIcon.getWidth(), pos[1] + shortcutIcon.getHeight()));
            startActivity(intent, shortcutIcon.getTag(), shortcutIcon);
        }
    }

    public static void killOccupiedAppsIfNeeded(Context context) {
        ProcessUtil.killOccupiedAppsIfNeeded(context);
    }

    /**
     * Returns null for a null or unknown type or an unparsable URI. Phone, contacts and messaging
     * intents are pinned to this package; the browser intent is not. When a default activity
     * resolves, the browser uses it unless it is one popup activity, and contacts on one device
     * model use it only when it equals the stored contacts component.
     */
    private Intent getIntentForDockApp(String type) {
        Intent intent = null;
        if (null != type) {
            String uriStr = null;
            boolean setPackage = false;
            if ("PHONE".equals(type)) {
                uriStr = "#Intent;action=android.intent.action.DIAL;launchFlags=0x10000000;end";
                setPackage = true;
            } else if ("CONTACTS".equals(type)) {
                uriStr = "content://com.android.contacts/contacts#Intent;action=android.intent.action.VIEW;launchFlags=0x10000000;end";
                setPackage = true;
            } else if ("BROWSER".equals(type)) {
                uriStr = "http://m.baidu.com/?from=PARTNER_ID#Intent;action=android.intent.action.VIEW;launchFlags=0x10000000;end";
                setPackage = false;
            } else if ("MMS".equals(type)) {
                uriStr = "#Intent;action=android.intent.action.MAIN;type=vnd.android-dir/mms-sms;launchFlags=0x10000000;end";
                setPackage = true;
            }
            if (null != uriStr) {
                try {
                    intent = Intent.parseUri(uriStr, 0);
                    if (setPackage) {
                        intent.setPackage(this.getPackageName());
                    }
                } catch (URISyntaxException e) {
                    Log.e(TAG, "Parse intent uri failed: " + uriStr, e);
                    intent = null;
                }
                if (intent != null) {
                    ComponentName defaultIntentCmp = getDefualtAppByIntent(intent);
                    if (defaultIntentCmp != null) {
                        boolean useDefault = false;
                        if ("BROWSER".equals(type)) {
                            if (!"com.sec.webbrowserminiapp".equals(defaultIntentCmp.getPackageName()) || !"com.sec.webbrowserminiapp.PopupBrowserActivity".equals(defaultIntentCmp.getClassName())) {
                                useDefault = true;
                            }
                        } else if (BuildModelUtil.isSamsungGalaxyS4() && "CONTACTS".equals(type)) {
                            String contactsPkgName = UserPreferenceManager.getPackageNameFor(this, "CONTACTS");
                            String contactsClsName = UserPreferenceManager.getClassNameFor(this, "CONTACTS");
                            if (defaultIntentCmp.getPackageName().equals(contactsPkgName) && defaultIntentCmp.getClassName().equals(contactsClsName)) {
                                useDefault = true;
                            }
                        }
                        if (useDefault) {
                            // The chosen default is started directly by component, in a new task
                            // that is reset when needed.
                            intent = new Intent(Intent.ACTION_MAIN);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            intent.setComponent(defaultIntentCmp);
                        }
                    }
                }
            }
        }
        return intent;
    }

    /**
     * On KitKat, for http data, it returns the first preferred activity that can also handle the
     * intent. Otherwise it resolves the intent and returns null when the platform would show its
     * chooser, which resolves to the android package or ResolverActivity.
     */
    private ComponentName getDefualtAppByIntent(Intent intent) {
        if (VersionManager.isKitkat() && (intent.getData() != null) && "http".equals(intent.getData().getScheme())) {
            // look for a preferred activity among the ones that can handle the intent
            List<ResolveInfo> alternateInfoList = getPackageManager().queryIntentActivities(
                    intent, PackageManager.MATCH_DEFAULT_ONLY);
            List<ComponentName> preferredComponents = new ArrayList<ComponentName>();
            List<IntentFilter> filters = new ArrayList<IntentFilter>();
            getPackageManager().getPreferredActivities(filters, preferredComponents, null);

            if (null != preferredComponents) {
                for (ComponentName cn : preferredComponents) {
                    for (ResolveInfo info : alternateInfoList) {
                        if (info.activityInfo.packageName.equals(cn.getPackageName()) &&
                                info.activityInfo.name.equals(cn.getClassName())) {
                            return cn;
                        }
                    }
                }
            }
        } else {
            final ResolveInfo info = getPackageManager().resolveActivity(intent, 0);
            if (null != info && !info.activityInfo.packageName.equals("android") &&
                    !info.activityInfo.name.equals("com.android.internal.app.ResolverActivity")) {
                return new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            }
        }
        return null;
    }

    /**
     * The item is kept in mUninstallRequestInfo so a cancelled uninstall can put it back in
     * onActivityResult.
     */
    public void startUninstallActivity(ShortcutInfo shortcutInfo) {
        Intent uninstall = new Intent(Intent.ACTION_DELETE, Uri.fromParts("package",
                shortcutInfo.getPackageName(), shortcutInfo.getClassName()));
        uninstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        mUninstallRequestInfo = shortcutInfo;
        startActivityForResult(uninstall, REQUEST_UNINSTALL_PACKAGE);
    }

    private int[] mTmpPos = new int[2];
    /**
     * For a shortcut tag it first marks the launch, queues a delayed flags update and tells the
     * message tracker. It then starts a copy of the intent in a new task with the icon's screen
     * bounds; a NullPointerException anywhere, including a null launchSource from Jelly Bean on,
     * ends in a toast and a log line.
     */
    public void startActivity(Intent intent, Object tag, View launchSource) {
        try {
            if (tag instanceof ShortcutInfo) {
                final ShortcutInfo shortcutInfo = (ShortcutInfo) tag;
                shortcutInfo.onLaunch();
                LauncherModel.updateItemFlagsInDatabaseDelayed(this, shortcutInfo);
                mApplicationsMessage.onLaunchApplication(shortcutInfo.intent.getComponent());
            }

            Intent intentPassin = new Intent(intent);

            intentPassin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (launchSource != null) {
                if (launchSource instanceof ItemIcon) {
                    // For item icons the inner icon view, not the whole cell with its label, gives
                    // the source bounds and the scale-up origin.
                    launchSource = ((ItemIcon) launchSource).getIcon();
                }
                launchSource.getLocationOnScreen(mTmpPos);
                intentPassin.setSourceBounds(new Rect(mTmpPos[0], mTmpPos[1],
                        mTmpPos[0] + launchSource.getWidth(),
                        mTmpPos[1] + launchSource.getHeight()));
            }
            // CALL_PRIVILEGED is not available to apps, use CALL instead
            if (Intent.ACTION_CALL_PRIVILEGED.equals(intentPassin.getAction())) {
                intentPassin.setAction(Intent.ACTION_CALL);
            }

            // From Jelly Bean on the activity scales up from the source view, the router activity
            // gets its home extra, and calls on dual-SIM devices go through the SIM picker.
            if (VersionManager.isLaterThanJellybean()) {
                if (intentPassin != null) {
                    if (intentPassin.getComponent() != null) {
                        String str = intentPassin.getComponent().getClassName();
                        if ((str != null) && (str.equals(MiCloudEntryRouterActivity.class.getName()))) {
                            intentPassin.putExtra("extra_micloud_home", true);
                        }
                    }
                }
                final ActivityOptions opts = ActivityOptions.makeScaleUpAnimation(launchSource, 0, 0,
                        launchSource.getMeasuredWidth(), launchSource.getMeasuredHeight());
                if (Intent.ACTION_CALL.equals(intentPassin.getAction()) && ContactsUtils.isMultiSim()) {
                    MSimCardUtils msimUtils = MSimCardUtils.getInstance();
                    if (msimUtils.hasDualSimCards()) {
                        intentPassin.setClass(this, MiuiCallSimPickerActivity.class);
                    }
                }
                startActivity(intentPassin, opts.toBundle());
            } else {
                startActivity(intentPassin);
            }
        } catch (NullPointerException nullException) {
            ToastUtil.makeToast(this, R.string.uninstall_fail_message, Toast.LENGTH_SHORT).show();
            Log.e(TAG, "Launcher cannot start this activity(app2sd?)tag=" + tag + " intent=" + intent, nullException);
        }
    }

    /**
     * Every plain start gets the router activity's home extra when it targets that class, and then
     * the slide-in transition.
     */
    @Override
    public void startActivity(Intent intent) {
        if (intent != null) {
            if (intent.getComponent() != null) {
                String activityName = intent.getComponent().getClassName();
                if ((activityName != null) && (activityName.equals(MiCloudEntryRouterActivity.class.getName()))) {
                    intent.putExtra("extra_micloud_home", true);
                }
            }
        }
        super.startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.zoom_out);
    }

    /**
     * mWaitingForResult is set only for non-negative request codes, so -1 starts do not lock the
     * workspace. Missing activities and permission failures end in a toast instead of an
     * exception.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            if (requestCode >= 0) {
                mWaitingForResult = true;
            }
            super.startActivityForResult(intent, requestCode);
            overridePendingTransition(R.anim.slide_in_right, R.anim.zoom_out);
            if(CommonConstants.IS_DEBUG) {
                Log.i(TAG, "startActivityForResult(Intent, int), intent = " + intent);
            }
        } catch (ActivityNotFoundException e) {
            ToastUtil.makeToast(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
            ToastUtil.makeToast(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            Log.e(TAG, "Launcher does not have the permission to launch " + intent +
                    ". Make sure to create a MAIN intent-filter for the corresponding activity " +
                    "or use the exported attribute for this activity.", e);
        }
    }

    /**
     * Unlike the two-argument form, this neither sets mWaitingForResult nor overrides the
     * transition.
     */
    @MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_METHOD)
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        try {
            super.startActivityForResult(intent, requestCode, options);
            if(CommonConstants.IS_DEBUG) {
                Log.i(TAG, "startActivityForResult(Intent, int, Bundle), intent = " + intent);
            }
        } catch (ActivityNotFoundException e) {
            ToastUtil.makeToast(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
            ToastUtil.makeToast(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            Log.e(TAG, "Launcher does not have the permission to launch " + intent +
                    ". Make sure to create a MAIN intent-filter for the corresponding activity " +
                    "or use the exported attribute for this activity.", e);
        }
    }

    /**
     * Starts without touching mWaitingForResult and without catching failures, so the caller sees
     * any exception.
     */
    public void startActivityForResultInner(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.slide_in_right, R.anim.zoom_out);
    }

    /**
     * Starts with request code -1; when the target cannot be found or started, the system settings
     * screen opens instead.
     */
    public void startAcitivityForToggle(Intent intent) {
        try {
            super.startActivityForResult(intent, -1);
            overridePendingTransition(R.anim.slide_in_right, R.anim.zoom_out);
        } catch (ActivityNotFoundException | SecurityException e) {
            startActivity(getSettingIntent());
        }
    }

    final Intent getSettingIntent() {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return intent;
    }

    /**
     * Only acts when no folder is open. The animator runs from 0 to 1 with the short duration
     * while editing, and otherwise from 0 to 1 plus DEFAULT_FOLDER_BLUR_OPEN_DURATION_RATIO, 1.5
     * with the current value, with the long duration.
     */
    public void openFolder(FolderInfo folderInfo, View folderIcon, boolean isScaleScreen) {
        onPauseWeatherBackground();

        mFolderClosingInNormalEdit = false;
        mIsScaleScreen = isScaleScreen;

        if (!mFolderCling.isOpened()) {
            mFolderCling.bind(folderInfo);
            mFolderCling.open(isScaleScreen);
            if (VersionManager.isLaterThanHoneycombMR2()) {
                mFolderAnim.cancel();
                if (isInNormalEditing()) {
                    mFolderAnim.setDuration(Folder.ANIM_DURATION_SHORT_MS);
                    mFolderAnim.setFloatValues(0.f, 1.f);
                } else {
                    mFolderAnim.setDuration(Folder.ANIM_DURATION_LONG_MS);
                    mFolderAnim.setFloatValues(0.f, 1.f + Launcher.DEFAULT_FOLDER_BLUR_OPEN_DURATION_RATIO);
                }
                mFolderAnim.start();
            }
        }
    }

    /**
     * Logs the layer type and hardware acceleration of a view tree.
     */
    private static void checkDrawingCacheEnable(View root) {
        // Logs this view and then every descendant, depth first.
        if (root != null) {
            Log.i("DrawingCache", root.getClass().getName() + "    " + root.getId() + "         getLayerType =  " + root.getLayerType()
                    + "            isHardwareAccelerated = " + root.isHardwareAccelerated());
        }
        if (root instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup)root;
            int count = vg.getChildCount();
            for (int i = 0; i < count; ++i) {
                View child = vg.getChildAt(i);
                checkDrawingCacheEnable(child);
            }
        }
    }

    /**
     * Animates the close from ICS on and closes at once before it.
     */
    boolean closeFolder() {
        if (VersionManager.isBeforeThanICS()) {
            return closeFolder(false);
        } else {
            return closeFolder(true);
        }

    }

    /**
     * Returns false when no folder is open. mFolderClosingInNormalEdit is recorded before closing.
     * An animated close runs 1 to 0 in editing and 1.1 to 0 otherwise, both with the short
     * duration; without animation the screen scale is reset directly and, while editing, the cell
     * items are made opaque again.
     */
    boolean closeFolder(boolean animate) {
        if (mFolderCling.isOpened()) {

            onResumeWeatherBackground();

            mFolderClosingInNormalEdit = isInNormalEditing();

            enableFolderInteractive(true);
            mFolderCling.close(animate);
            if (VersionManager.isLaterThanHoneycombMR2()) {
                mFolderAnim.cancel();
                if (animate) {
                    mFolderAnim.setDuration(Folder.ANIM_DURATION_SHORT_MS);
                    if (isInNormalEditing()) {
                        mFolderAnim.setFloatValues(1.f, 0.f);
                    } else {
                        mFolderAnim.setFloatValues(1.f + Launcher.DEFAULT_FOLDER_BLUR_CLOSE_DURATION_RATIO, 0.f);
                    }
                    mFolderAnim.start();
                } else {
                    mScreen.setScaleX(1.0f);
                    mScreen.setScaleY(1.0f);
                    if (isInEditing()) {
                        setCellItemsAlpha(1.f);
                    }
                }
            }
            return true;
        }
        return false;
    }


    public void enableFolderInteractive(boolean bMode) {
        if (this.isFolderShowing()) {
            mFolderCling.enableInteractive(bMode);
        }
    }

    public boolean isFolderShowing() {
        if (mFolderCling.isOpened()) {
            return true;
        }
        return false;
    }

    /** Folder editing: a folder is open while the workspace is in normal editing. */
    public boolean isFolderEditing() {
        return isFolderShowing() && isInNormalEditing();
    }

    /** Lays the open folder out again after its items or the bars around it changed. */
    public void refreshFolderEditing() {
        if (isFolderEditing()) {
            mFolderCling.requestLayout();
        }
    }

    /** The open folder's title editing ended. */
    public void onFolderEditingFinished() {
        refreshFolderEditing();
    }

    /** Leaves the widget list of editing mode, back to the normal workspace. */
    public void closeWidgets() {
        setEditingState(DEFINE_EDITING_STATE_DISABLED);
    }

    /** The entry at the end of the widget list: looks for more gadgets in the app market. */
    public void openGadgetStore() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=gadget")));
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no market to look for gadgets", e);
        }
    }

    /**
     * The cling while a folder is open, otherwise null.
     */
    View getCurrentOpenedFolder() {
        return isFolderShowing() ? this.mFolderCling : null;
    }

    /**
     * Returns false without acting while the workspace is locked or in category state. A child
     * view is replaced by its parent so the CellInfo tag is read from the cell layout. On an empty
     * cell editing is toggled; on an item other than a folder a drag starts.
     */
    @Override
    public boolean onLongClick(View v) {

        if (isWorkspaceLocked()) {
            return false;
        }

        if(isInCategoryState()) {
            return false;
        }

        if (!(v instanceof CellLayout)) {
            v = (View) v.getParent();
        }

        CellInfo cellInfo = (CellInfo) v.getTag();

        // long click on hot spots, do nothing.
        if (cellInfo == null) return true;

        // When the workspace does not allow long presses, the event is still consumed but nothing
        // happens.
        if (mWorkspace.allowLongPress()) {
            //long click on empty area, Workspace turns into Editing mode
            if (cellInfo.cell == null) {
                forceHideErrorBar();
                setEditingState(isInEditing() ? DEFINE_EDITING_STATE_DISABLED : DEFINE_EDITING_STATE_NORMAL);
                mWorkspace.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
            } else {
                if (!(cellInfo.cell instanceof Folder)) {
                    if (CommonConstants.IS_DEBUG) {
                        Log.i(TAG, "onLongClick(), tag = " + cellInfo.cell.getTag());
                    }
                    mWorkspace.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
                    mWorkspace.startDrag(cellInfo);
                }
            }
        }
        return true;
    }

    /**
     * Ignored while the workspace is locked or in category state; showing the preview hides the
     * hotseats with their exit animation, and hiding it brings them back.
     */
    public void showPreview(boolean show) {
        if (!isWorkspaceLocked() && !isInCategoryState()) {
            if (show) {
                mDragLayerBackground.setEnterPreviewMode();
            } else {
                mDragLayerBackground.setExitPreviewMode();
            }
            mHotSeats.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
            mHotSeats.startAnimation(show ? mHotseatEditingExit : mHotseatEditingEnter);
            mWorkspace.showPreview(show);
        }
    }

    public boolean isPreviewShowing() {
        return mWorkspacePreview.isShowing();
    }

    /** Loads the desktop again from the database (LauncherRefreshReceiver). */
    void refreshLauncher() {
        mModel.startLoader(getApplicationContext(), false, false);
    }

    /**
     * The error bar records the dismissal, which isErrorBarForceHide reports.
     */
    public void forceHideErrorBar() {
        mErrorBar.hide();
    }

    public boolean isErrorBarForceHide() {
        return mErrorBar.wasDismissed();
    }

    public void showEditingTips() {
        mDeleteZone.showEditingTips();
    }

    public void hideEditingTips() {
        mDeleteZone.hideEditingTips();
    }

    public boolean isInEditing() {
        return mEditingState != DEFINE_EDITING_STATE_DISABLED;
    }

    public boolean isInNormalEditing() {
        return mEditingState == DEFINE_EDITING_STATE_NORMAL || mEditingState == DEFINE_EDITING_STATE_MULTISELECT;
    }

    public boolean isInMultiSelecting() {
        return mEditingState == DEFINE_EDITING_STATE_MULTISELECT;
    }

    public boolean isInQuickEditing() {
        return mEditingState == DEFINE_EDITING_STATE_QUICK;
    }

    public int getEditingState() {
        return mEditingState;
    }

    public boolean isPrivacyModeEnabled() {
        return false;
    }

    public static boolean isEditingModeExiting() {
        return sEditingModeExiting;
    }

    /**
     * Does nothing when newState equals the current state or the workspace is still animating an
     * editing change. mEditingState is assigned only after the transition, so the helpers called
     * inside still see the old state. A multi-select panel that refuses to hide aborts the change
     * and the state stays as it was.
     */
    public void setEditingState(int newState) {
        if (newState != mEditingState && !mWorkspace.inEditingModeAnimating()) {
            // isPrivacyModeEnabled always returns false, so this return is never taken.
            if (mEditingState == DEFINE_EDITING_STATE_DISABLED && isPrivacyModeEnabled()) {
                return;
            }
            switch (newState) {
            case DEFINE_EDITING_STATE_DISABLED:
                sEditingModeExiting = true;
                if (!showMultiSelectPanel(false)) {
                    sEditingModeExiting = false;
                    return;
                }
                mFolderCling.setEditMode(false);
                showEditPanel(false, DEFINE_EDITING_STATE_QUICK == mEditingState);
                mIconArrangment = false;
                // Reads the state being left: after normal or multi-select editing the status bar
                // comes back; after quick editing only when neither the error bar nor the
                // uninstall dialog is showing.
                if (isInNormalEditing()) {
                    mErrorBar.hide();
                    showStatusBar(true);
                } else {
                    if (!mErrorBar.isShowing() && !mDeleteZone.isUninstallDialogShowing()) {
                        showStatusBar(true);
                    }
                }

                notifyGadgetStateChanged(DEFINE_EDITING_STATE_DISABLED);
                // The second argument tells the workspace whether it is leaving quick editing.
                mWorkspace.setEditMode(newState,
                        (mEditingState == DEFINE_EDITING_STATE_QUICK) );
                sEditingModeExiting = false;
                break;
            case DEFINE_EDITING_STATE_NORMAL:
                // From multi-select only the multi-select panel is hidden and the full editing
                // panel stays; from any other state the panels, status bar, gadgets and workspace
                // all enter editing.
                if (mEditingState != DEFINE_EDITING_STATE_MULTISELECT) {
                    showEditPanel(true, false);
                    mErrorBar.hide();
                    showStatusBar(false);
                    notifyGadgetStateChanged(DEFINE_EDITING_STATE_NORMAL);
                    mWorkspace.setEditMode(newState, false);
                    mDragLayer.clearAllResizeFrames();
                } else {
                    if (!showMultiSelectPanel(false)) {
                        return;
                    }
                }
                mFolderCling.setEditMode(true);
                break;
            case DEFINE_EDITING_STATE_QUICK:
                showEditPanel(true, true);
                showStatusBar(false);
                mWorkspace.setEditMode(newState, true);
                break;
            case DEFINE_EDITING_STATE_MULTISELECT:
                // Multi-select is meant to follow normal editing; showMultiSelectPanel acts only
                // when the current state is NORMAL.
                assert (mLastEditingState == DEFINE_EDITING_STATE_NORMAL);
                showMultiSelectPanel(true);
                break;
            default:
                break;
            }

            mEditingState = newState;
        }
    }

    /**
     * Showing acts only from NORMAL and hiding only from MULTISELECT; other states leave
     * everything as is. The result is false only when the container refuses to hide, which
     * setEditingState treats as a cancelled change.
     */
    private boolean showMultiSelectPanel(boolean show) {
        if (show) {
            if (mEditingState == DEFINE_EDITING_STATE_NORMAL) {
                mMultiSelectContainer.show();
                mDragController.addDropTarget(mMultiSelectContainer);
                // During icon arrangement the widget list is not shown in editing, so there is
                // nothing to hide or bring back; leaving multi-select then restores the
                // arrangement hint instead.
                if (!mIconArrangment) {
                    mWidgetThumbnailView.startAnimation(mWidgetEditingExit);
                    mWidgetThumbnailView.setVisibility(View.INVISIBLE);
                    setEditingTips(getString(R.string.MultiSelect_tips_title));
                }
            }
        } else {
            if (mEditingState == DEFINE_EDITING_STATE_MULTISELECT) {
                if (!mMultiSelectContainer.hide()) {
                    return false;
                }
                mDragController.removeDropTarget(mMultiSelectContainer);
                if (!mIconArrangment) {
                    mWidgetThumbnailView.startAnimation(mWidgetEditingEnter);
                    mWidgetThumbnailView.setVisibility(View.VISIBLE);
                } else {
                    setEditingTips(getString(R.string.category_workspace_hint));
                }
            }
        }

        return true;
    }

    public void setEditingTips(CharSequence tips) {
        mDeleteZone.setEditingTips(tips);
    }

    /**
     * Only normal and multi-select editing translate touches, through the current cell screen;
     * other states return null.
     */
    DragController$TouchTranslator getTouchTranslator() {
        return (mEditingState == DEFINE_EDITING_STATE_NORMAL || mEditingState == DEFINE_EDITING_STATE_MULTISELECT) ? getWorkspace().getCurrentCellScreen() : null;
    }

    private boolean mIconArrangment = false;

    /**
     * The flag is set before entering editing so showEditPanel shows the delete zone instead of
     * the widget list. The first pop view is searched from the current screen to the last, then
     * backwards to the first, and the workspace snaps to where it is found.
     */
    public void startIconArrangement(boolean bStarton) {
        closeFolder(false);
        mIconArrangment = bStarton;
        final Workspace workspace = mWorkspace;
        final int screenCount = workspace.getScreenCount();
        final CellLayout currentScreen = workspace.getCurrentCellLayout();
        if (mGuideDownView == null) {
            long screenId = currentScreen.getScreenId();
            int index = workspace.getScreenIndexById(screenId);
            int i = index;
            for (; i < screenCount; ++i) {
                mGuideDownView = workspace.getCellLayout(i).getPopView();
                if (mGuideDownView != null) {
                    workspace.snapToScreen(i);
                    break;
                }
            }
            if (mGuideDownView == null) {
                for (i = index - 1; i >= 0; --i) {
                    mGuideDownView = workspace.getCellLayout(i).getPopView();
                    if (mGuideDownView != null) {
                        workspace.snapToScreen(i);
                        break;
                    }
                }
            }
        }

        if (mGuideDownView != null) {
            int[] location = new int[2];
            mGuideDownView.getLocationOnScreen(location);
            // The x centre is taken modulo the screen width so a view on another page maps into
            // one screen. For example, at width 1080 a centre at 1620 becomes 540.
            int transX = (location[0] + mGuideDownView.getMeasuredWidth()/2)%UiUtils.getScreenWidthPixels();
            int transY = location[1] + mGuideDownView.getMeasuredHeight()/2;
            setEditingState(DEFINE_EDITING_STATE_NORMAL);
            // With a screen scale rate of 1 the scale factor is 0.92; for transX 540 on a 1080
            // wide screen, translationX is 0.08 times 540, which is 43.2, plus 496.8 minus 540,
            // giving 0, and transY 1000 gives translationY 80.
            final float scaleFactor = 0.92f * CellScreen.getScreenScaleRate();
            final float durationSecs = getResources().getDimension(R.dimen.widget_change_durationSecs) * scaleFactor;
            final float scaleOffsetX = mGuideDownView.getMeasuredWidth() * (1.0f - scaleFactor) / 2.0f;
            final float translationX = (1.0f - scaleFactor) * UiUtils.getScreenWidthPixels() / 2.0f
                    + transX * scaleFactor - transX;
            final float translationY = transY * (1.0f - scaleFactor);
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            final boolean isShowedUserGuide = prefs.getBoolean(IS_SHOWED_USER_GUIDE_PREFERENCE_KEY, false);
            // The guide is shown once per install: 500 ms after the start, with the preference
            // saved then, and dismissed after another 5 seconds if still up.
            if (!isShowedUserGuide) {
                mMultiGuideDown = new GuidePopupWindow(this);
                mMultiGuideDown.setGuideText(getString(R.string.category_down_to_complete));
                mMultiGuideDown.setArrowMode(0);
                mMultiGuideDown.setOutsideTouchable(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mMultiGuideDown.showGuide(true, translationX, scaleOffsetX, translationY, durationSecs);
                        prefs.edit().putBoolean(IS_SHOWED_USER_GUIDE_PREFERENCE_KEY, true).commit();
                        mGuideDownView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mMultiGuideDown != null && mMultiGuideDown.isShowing()) {
                                    mMultiGuideDown.dismiss();
                                }
                            }
                        }, 5000);
                    }
                }, 500);
            }
        }
        LauncherAnalyticsHelper.traceGadgetUsingEvent(this, "launcher_gadget_type_iconarrange");
    }

    public boolean isInIconArrangmentState() {
        return mIconArrangment;
    }

    /**
     * Toggles FLAG_FULLSCREEN and writes the attributes only when the flags changed. With the
     * hide-status-bar preference on and the bar visible, a hide is scheduled 5000 ms later.
     */
    public void showStatusBar(boolean show) {
        final Window window = getWindow();
        final WindowManager.LayoutParams params = window.getAttributes();
        int flags = params.flags;
        params.flags = show ? (params.flags & ~WindowManager.LayoutParams.FLAG_FULLSCREEN)
                : (params.flags | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (flags != params.flags) {
            window.setAttributes(params);
        }
        if(UserPreferenceManager.isHideStatusbarEnabled(this)) {
            if(!isStatusBarHidden()) {
                mHideStatusBarDelayHandler.postDelayed(mHideStatusBarDelayRunnable, Launcher.STATUSBAR_HIDDEN_DELAYTIME_MILLI);
            }
        }
    }

    public void showDeleteZone(boolean show) {
        mDeleteZone.show(show);
    }

    /**
     * Quick editing only shows or hides the delete zone. Otherwise the hotseats animate away or
     * back; category and icon arrangement then use the delete zone, and other editing uses the
     * widget list, whose guide window is dismissed when it hides.
     */
    private void showEditPanel(boolean show, boolean quickEditingMode) {
        if (quickEditingMode) {
            showDeleteZone(show);
        } else {
            mHotSeats.startAnimation(show ? mHotseatEditingExit : mHotseatEditingEnter);
            mHotSeats.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
            if (isInCategoryState() || isInIconArrangmentState()) {
                showDeleteZone(show);
            } else {
                mWidgetThumbnailView.reloadImage();
                mWidgetThumbnailView.startAnimation(show ? mWidgetEditingEnter : mWidgetEditingExit);
                mWidgetThumbnailView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
                if (!show && mEditingGuideWindow != null) {
                    mEditingGuideWindow.dismiss();
                    mEditingGuideWindow = null;
                }
            }
        }
    }


    void onWorkspaceDropExternalComplate() {
        dismissGuideWindow();
    }


    void dismissGuideWindow() {
        if (mEditingGuideWindow != null && mEditingGuideWindow.isShowing()) {
            mEditingGuideWindow.dismiss();
            mEditingGuideWindow = null;
        }
    }


    public Workspace getWorkspace() {
        return mWorkspace;
    }


    public HotSeats getHotSeats() {
        return mHotSeats;
    }

    /**
     * Opens the system activity picker over shortcut-creating activities; the choice comes back
     * under REQUEST_PICK_SHORTCUT.
     */
    public void pickShortcut() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK_ACTIVITY);
        pickIntent.putExtra(Intent.EXTRA_INTENT, new Intent(Intent.ACTION_CREATE_SHORTCUT));
        pickIntent.putExtra(Intent.EXTRA_TITLE, getText(R.string.title_select_shortcut));

        startActivityForResult(pickIntent, REQUEST_PICK_SHORTCUT);
    }

    /**
     * Only on devices BuildModelUtil marks; with the lockscreen enabled the window shows over the
     * lock only when the device has no secure lock, and without the lockscreen it never does.
     */
    final void changeWindowFlagShowWhenLocked() {
        if(BuildModelUtil.needIncomingCallSliderMock()) {
            if(LockscreenSettings.isLockscreenEnabled(this)) {
                if (mLockPatternUtils == null) {
                    mLockPatternUtils = new SecurityChecker(this);
                }
                if(mLockPatternUtils.isDeviceSecure()) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
                } else {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
                }
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            }
        }
    }

    public boolean updateWallpaperOffset(float current, float max, float pageOffset, float adjust) {
        return mDragLayer.updateWallpaperOffset(current, max, pageOffset, adjust);
    }

    public boolean updateWallpaperOffsetAnimate(float current, float max, float pageOffset, float adjust) {
        return mDragLayer.updateWallpaperOffsetAnimate(current, max, pageOffset, adjust);
    }

    @Override
    public long getCurrentWorkspaceScreenId() {
        // -1 before the workspace exists.
        return mWorkspace != null ? mWorkspace.getCurrentScreenId() : -1;
    }

    public int getCurrentWorkspaceScreenIndex() {
        return mWorkspace != null ? mWorkspace.getCurrentScreenIndex() : -1;
    }

    Dialog mLoadingDialog = null;

    /**
     * The loading dialog is prepared at once but shown only 2 seconds later, and only if loading
     * has not finished by then, so quick loads never show it.
     */
    @Override
    public void startLoading() {
        if (CommonConstants.IS_DEBUG) {
            Log.i(START_TAG, "startLoading open loading dialog at time : " + (System.currentTimeMillis() - MiHomeApplication.startTime));
        }
        if (VersionManager.isLaterThanHoneycombMR2()) {
            mLoadingDialog = new Dialog(this, R.style.Theme_Transparent_NoBackground);
        } else {
            mLoadingDialog = new Dialog(this, R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        }
        mLoadingDialog.setContentView(R.layout.loading_dialog);
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLoadingDialog.getWindow().setGravity(Gravity.CENTER);
        new Handler().postDelayed(mShowLoadingDialog, 2000);
        mHotSeats.startLoading();
        Log.i(TAG, "startLoading, isLoadFinished = " + isLoadFinished);
    }

    private Runnable mShowLoadingDialog = new Runnable() {
        @Override
        public void run() {
            if (mLoadingDialog != null && !isLoadFinished) {
                mLoadingDialog.show();
            }
        }
    };

    /**
     * Binding waits until the workspace exists and has a current screen.
     */
    @Override
    public boolean isReadyToBinding() {
        return mWorkspace != null && mWorkspace.getCurrentScreenIndex() != -1;
    }

    @Override
    public void startBinding() {
        // Clear the workspace because it's going to be rebound
        notifyGadgetStateChanged(DEFINE_ACTIVITY_STATE_ONPAUSE);
        // Gadgets are paused before the list is dropped; each screen's children are then removed
        // without a layout pass, ready to be bound again.
        mGadgets.clear();
        final Workspace workspace = mWorkspace;

        final int count = workspace.getScreenCount();
        for (int i = 0; i < count; i++) {
            ((CellLayout) workspace.getCellLayout(i)).removeAllViewsInLayout();
        }
    }

    /**
     * Callback saying that there are items to bind, from 'start' to 'end'
     */
    @Override
    public void bindItems(final ArrayList<ItemInfo> itemsList,
                                            final int start, final int end) {
        // Splits the range into shortcuts and other items, makes shortcut icons on the pool
        // thread, then places everything on the UI thread. For example, two batches raise the
        // count to 2; finishLoading arriving meanwhile returns early, the first batch's end brings
        // it to 1, and the second brings it to 0 and completes loading.
        if(mWorkspace != null) {
            if(CommonConstants.IS_DEBUG) {
                Log.i(START_TAG, "Launcher.bindItems at time is: " +
                        (System.currentTimeMillis() - MiHomeApplication.startTime));
            }
            final List<ShortcutInfo> shortcuts = new ArrayList<ShortcutInfo>();
            final List<LauncherAppWidgetInfo> widgets = new ArrayList<LauncherAppWidgetInfo>();
            final List<ItemInfo> others = new ArrayList<ItemInfo>();
            for(int i = start; i < end; i++) {
                ItemInfo info = itemsList.get(i);
                if(info instanceof ShortcutInfo) {
                    shortcuts.add((ShortcutInfo)info);
                } else {
                    others.add(info);
                }
            }

            final CellLayout layout = mWorkspace.getCurrentCellLayout();
            // Incremented on the UI thread before the pool runs, so finishLoadingInner cannot see
            // zero while this batch is still pending.
            sBindItemCount ++;
            Log.i(TAG, "bindItems, sBindItemCount = "+sBindItemCount);
            ThreadPool.runOnPool(new Runnable() {
                @Override
                public void run() {
                    final List<ItemIcon> icons = new ArrayList<ItemIcon>();
                    for (ShortcutInfo info : shortcuts) {
                        icons.add(createItemIcon(layout, info));
                    }
                    mWorkspace.post(new Runnable() {
                        @Override
                        public void run() {
                            if (LauncherApplication.getLauncher(Launcher.this) != Launcher.this) {
                                return; // this Launcher is gone: the next one binds its own
                            }
                            for (int i = 0; i < shortcuts.size(); i++) {
                                final ShortcutInfo info = shortcuts.get(i);
                                final ItemIcon icon = icons.get(i);
                                // Shortcuts inside a known folder join its FolderInfo rather than
                                // a screen; others are placed at their stored screen and cell.
                                final FolderInfo folderInfo = getParentFolderInfo(info);
                                if (folderInfo != null) {
                                    folderInfo.addItem(info);
                                } else if (icon != null) {
                                    mWorkspace.addInScreen(icon, info.screenId, info.cellX, info.cellY, 1, 1, false);
                                }
                            }
                            for (LauncherAppWidgetInfo info : widgets) {
                                bindAppWidget(info);
                            }
                            for (ItemInfo info : others) {
                                if (info instanceof FolderInfo) {
                                    addItem(info, false);
                                } else if (info instanceof LauncherAppWidgetInfo) {
                                    bindAppWidget((LauncherAppWidgetInfo) info);
                                } else if (info instanceof GadgetInfo) {
                                    bindGadget((GadgetInfo) info);
                                }
                            }
                            sBindItemCount --;
                            Log.i(TAG, "bindItems finish, sBindItemCount = "+sBindItemCount);
                            finishLoadingInner();
                        }
                    });
                }
            });
        }
    }

    /**
     * Replaces the whole static folder map with the model's folders.
     */
    @Override
    public void bindFolders(HashMap<Long, FolderInfo> folders) {
        if (CommonConstants.IS_DEBUG) {
            Log.i(TAG, "bindFolders, folders = " + folders);
        }
        mFolders.clear();
        mFolders.putAll(folders);
    }

    /**
     * Widgets whose id has no provider, or whose view creation runs out of memory or throws, are
     * skipped; a created view is tagged with its info and placed at its stored screen and cell.
     */
    @Override
    public void bindAppWidget(LauncherAppWidgetInfo item) {
        final long start = CommonConstants.IS_DEBUG ? SystemClock.uptimeMillis() : 0;
        if (CommonConstants.IS_DEBUG) {
            Log.i(TAG, "bindAppWidget: " + item);
        }

        final Workspace workspace = mWorkspace;
        final int appWidgetId = item.appWidgetId;
        final AppWidgetProviderInfo appWidgetInfo = mAppWidgetManager.getAppWidgetInfo(appWidgetId);

        if (appWidgetInfo == null) {
            if (CommonConstants.IS_DEBUG) {
            	Log.i(TAG, "bindAppWidget: appWidgetId has not been bound to a provider yet,ignore it." + appWidgetId);
            }
            return;
        }

        if (CommonConstants.IS_DEBUG) {
            Log.i(TAG, "bindAppWidget: id=" + item.appWidgetId
                    + " belongs to component " + appWidgetInfo.provider);
        }

        try {
            item.hostView = mAppWidgetHost.createView(this, appWidgetId, appWidgetInfo);
        } catch (OutOfMemoryError ex) {
            if (CommonConstants.IS_DEBUG) {
                Log.i(TAG, "bindAppWidget: out of memory,ignore it." + appWidgetId);
            }

            return;
        } catch (RuntimeException ex) {
            if (CommonConstants.IS_DEBUG) {
            	Log.i(TAG, "bindAppWidget: server side exception,ignore it." + appWidgetId);
            }
            return;
        }

        item.hostView.setAppWidget(appWidgetId, appWidgetInfo);
        item.hostView.setTag(item);

        workspace.addInScreen(item.hostView, item.screenId, item.cellX, item.cellY,
                item.spanX, item.spanY, false);

        workspace.requestLayout();

        if (CommonConstants.IS_DEBUG) {
        	Log.i(TAG, "bound widget id=" + item.appWidgetId + " in "
                        + (SystemClock.uptimeMillis() - start) + "ms");
        }
    }

    /**
     * The gadget's view is tagged before onCreate, since notifyGadgetStateChanged reads that tag.
     * It goes to the hotseats or its screen, is listed once, and is resumed only when it sits on
     * the current screen, like the resume rule in notifyGadgetStateChanged.
     */
    @Override
    public void bindGadget(GadgetInfo gadgetInfo) {
        if (CommonConstants.IS_DEBUG) {
            Log.i(TAG, "bindGadget: " + gadgetInfo);
        }

        Gadget gadget =
                GadgetFactory.createGadget(this, gadgetInfo, null, REQUEST_GADGET_CONFIGURATION);
        if (gadget == null || !(gadget instanceof View)) {
            return;
        }
        View gadgetView = (View) gadget;
        gadgetView.setTag(gadgetInfo);

        gadget.onCreate();

        if (gadgetInfo.container == -101L) {
            mHotSeats.addItemAt(gadgetInfo, gadgetInfo.cellX);
        } else {
            mWorkspace.addInScreen(gadgetView, gadgetInfo.screenId,
                    gadgetInfo.cellX, gadgetInfo.cellY, gadgetInfo.spanX, gadgetInfo.spanY, false);
            mWorkspace.requestLayout();
        }
        addGadgetToList(gadget);

        if (gadgetInfo.screenId == mWorkspace.getCurrentScreenId()) {
            gadget.onResume();
        }
    }

    /**
     * Restores focus and delivers the saved instance state only after items are bound, then
     * unlocks the workspace.
     */
    @Override
    public void finishBindingSavedItems() {
        if (mSavedState != null) {
            if (!mWorkspace.hasFocus()) {
                mWorkspace.getCurrentScreen().requestFocus();
            }
            mSavedState = null;
        }
        if (mSavedInstanceState != null) {
            super.onRestoreInstanceState(mSavedInstanceState);
            mSavedInstanceState = null;
        }
        mWorkspaceLoading = false;
        if (CommonConstants.IS_DEBUG) {
            Log.i(START_TAG, "LoadTask finishBindingSavedItems at time is: " + (System.currentTimeMillis() - MiHomeApplication.startTime));
        }

    }

    @Override
    public void finishBindingMissingItems() {
    }

    /**
     * Set when the model reports it has finished loading.
     */
    boolean mLauncherModelFinishLoad = false;

    @Override
    public void finishLoading() {
        mLauncherModelFinishLoad = true;
        finishLoadingInner();
    }

    /**
     * Called by finishLoading and at the end of each bindItems batch; it works only when no batch
     * is pending and loading has not been marked finished yet, so the work runs once. The dialog
     * is closed before the running check so it also goes away when this instance was destroyed
     * during loading.
     */
    final void finishLoadingInner() {
        Log.i(TAG, "finishLoading, sBindItemCount = "+sBindItemCount
                +", isLoadFinished = "+isLoadFinished+", sLauncherRunning = "+sLauncherRunning);
        if(sBindItemCount > 0 || isLoadFinished) {
            return;
        }
        isLoadFinished = true;
        dismissLoadingDialog();
        if (!sLauncherRunning) {
            // Destroyed onDestroy before finishLoading run.
            return;
        }
        ThreadPool.runOnWorker(new Runnable() {
            @Override
            public void run() {
                lazyInitProcess();
            }
        });

        mWorkspace.onStart();
        mHotSeats.onLoadComplete();

        if (VersionManager.isBeforeThanICS()) {
            mWorkspace.loadIconBitmapAsync();
        } else {
            mWorkspace.redrawNeighbourCellScreenRequired(true);
            mWorkspace.invalidate();
        }

        showDeleteDatabaseTips();

        if (getResources().getBoolean(R.bool.config_start_mmsStarter)) {
            sendBroadcast(new Intent("com.android.mms.transaction.PROCESS_STARTER"));
        }

        // Hiding and then showing forces two real flag changes, so the window attributes are
        // rewritten and the hide-status-bar preference is applied again.
        showStatusBar(false);
        showStatusBar(true);

        preLayoutFolder();

        ServiceUpdateWeather.startUpdate(this, true);

        mMsgHandler.sendEmptyMessage(APPLICATION_MESSAGE);
    }

    private void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        long loadingFinishTime = System.currentTimeMillis();
        if (CommonConstants.IS_DEBUG) {
            Log.i(START_TAG, "finishLoading close loading dialog at time : " + (loadingFinishTime - MiHomeApplication.startTime));
        }
    }

    private boolean isLoadFinished = false;
    @Override
    public boolean isLoadFinished() {
        return isLoadFinished;
    }

    /**
     * Picks the folder with the most items among those that have an icon and lays it out ahead of
     * time; on a tie the first one met in map order wins.
     */
    private void preLayoutFolder() {
        if (VersionManager.isLaterThanHoneycombMR2() && !mFolders.isEmpty()) {
            FolderInfo maxFolder = null;
            int max = -1;
            for (long key : mFolders.keySet()) {
                FolderInfo folder = mFolders.get(key);
                if (folder.count() > max && folder.getFolderIcon() != null) {
                    max = folder.count();
                    maxFolder = folder;
                }
            }
            if (maxFolder != null) {
                Log.i(TAG, "pre layout folder "+ maxFolder);
                mFolderCling.preLayoutFolder(maxFolder);
            }
        }
    }

    /**
     * Shows the database-deleted notice once, then clears the flag.
     */
    private void showDeleteDatabaseTips() {
        if (UserPreferenceManager.getDeleteDatabaseFlag(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.delete_database_flag_title);
            builder.setMessage(R.string.delete_database_flag_summary);
            builder.setCancelable(true);
            builder.setPositiveButton(getString(R.string.i_know), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.create().show();
            UserPreferenceManager.setDeleteDatabaseFlag(this, false);
        }
    }

    /**
     * Callback saying that there were icons installed that we were waiting for
     *
     * @param items the added shortcuts
     */
    @Override
    public void bindAppsAdded(final ArrayList<ShortcutInfo> items) {
        // The model may call from another thread, so the items are added on the UI thread.
        if(CommonConstants.IS_DEBUG) {
            Log.i(TAG, "bindAppsAdded: " + items.toString());
        }
        // bind data in the UI thread
        mWorkspace.post(new Runnable() {

            @Override
            public void run() {
                for(ItemInfo info : items) {
                    addItem(info, false);
                }
            }

        });
    }
    public void addShortcut(ShortcutInfo info) {
        addShortcut(info, false);
    }

    public FolderInfo getParentFolderInfo(ShortcutInfo shortcutInfo) {
        // neither in the hotseats nor on the desktop
        if (shortcutInfo.container != -101L &&
                shortcutInfo.container != -100L) {
            // Otherwise the container is a folder id, and the folder is looked up in the static
            // map; null when not bound.
            return mFolders.get(shortcutInfo.container);
        }
        return null;
    }

    /**
     * Desktop folders are found by tag among workspace views and hotseat folders through the
     * hotseats; any other container, or a null info, gives null.
     */
    public FolderIcon getFolderIcon(FolderInfo folderInfo) {
        FolderIcon folder = null;
        if (folderInfo != null) {
            if (folderInfo.container == LauncherSettings.Favorites.CONTAINER_DESKTOP) {
                folder = (FolderIcon) mWorkspace.findViewWithTag(folderInfo);
            } else if (folderInfo.container == -101L) {
                folder = (FolderIcon) mHotSeats.findViewForItem(folderInfo);
            }
        }
        return folder;
    }

    public FolderIcon getParentFolderIcon(ShortcutInfo shortcutInfo) {
        return getFolderIcon(getParentFolderInfo(shortcutInfo));
    }

    /**
     * Hotseat items go in at their cellX position; shortcuts go to their folder or screen and
     * folders get an icon on their stored screen. Gadget infos are not added here.
     */
    public void addItem(ItemInfo info, boolean animate) {
        if (info.container == -101L) {
            mHotSeats.addItemAt(info, info.cellX);
        } else {
            if (info instanceof ShortcutInfo) {
                addShortcut((ShortcutInfo) info, animate);
            } else if (info instanceof FolderInfo) {
                mWorkspace.addInScreen(createItemIcon(mWorkspace.getCurrentCellLayout(), info), info.screenId,
                        info.cellX, info.cellY, 1, 1, false, true);
            } else if (info instanceof GadgetInfo) {
            }
        }
    }

    /**
     * A shortcut in a folder is added to the folder's info, the folder is refreshed and its
     * message count updated; otherwise a new icon goes to the stored screen and cell.
     */
    void addShortcut(ShortcutInfo shortcutInfo, boolean animate) {
        final FolderInfo folderInfo = getParentFolderInfo(shortcutInfo);
        if (folderInfo != null) {
            folderInfo.addItem(shortcutInfo);
            folderInfo.notifyDataSetChanged();
            mApplicationsMessage.updateFolderMessage(folderInfo);
        } else {
            mWorkspace.addInScreen(createItemIcon(mWorkspace.getCurrentCellLayout(), shortcutInfo), shortcutInfo.screenId,
                    shortcutInfo.cellX, shortcutInfo.cellY, 1, 1, animate, true);
        }
    }

    /**
     * Callback saying that there were icons removed
     *
     * @param items the removed packages
     */
    @Override
    public void bindAppsRemoved(final ArrayList<AllAppsList.RemoveInfo> items) {
        if (CommonConstants.IS_DEBUG) {
            Log.i(TAG, "bindAppsRemoved, packages = "+items);
        }

        // Any drag is cancelled first so no item of a removed package is still being dragged when
        // views go away.
        mDragController.cancelDrag();
        mWorkspace.removeItems(items);
        mHotSeats.removeItemsForPackages(items);
        if (mHideAppsView != null) mHideAppsView.bindItems(items);
        for (AllAppsList.RemoveInfo e : items) {
            mApplicationsMessage.removeApplication(e.packageName);
        }
    }

    public void bindAppMessage(ShortcutIcon icon, ComponentName cn) {
        mApplicationsMessage.addApplication(icon, cn);
    }

    public void updateFolderMessage(FolderInfo folderInfo) {
        // Message counts are left alone while an intelligent category run rearranges folders.
        if (!isInCategoryState()) {
            mApplicationsMessage.updateFolderMessage(folderInfo);
        }
    }


    /**
     * Measures the view exactly at its current measured size and lays it out at the origin,
     * without waiting for the next layout pass.
     */
    public static void performLayoutNow(View mFirstPopView) {
        if (mFirstPopView != null) {
            mFirstPopView.measure(View.MeasureSpec.makeMeasureSpec(
                    mFirstPopView.getMeasuredWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(
                    mFirstPopView.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
            mFirstPopView.layout(0, 0, mFirstPopView.getMeasuredWidth(), mFirstPopView.getMeasuredHeight());
        }
    }

    public void alignCurrentScreen() {
        if (!isWorkspaceLocked()) {
            mWorkspace.getCurrentCellLayout().alignIconsToTop();
        }
    }

    public void dumpState() {
        Log.i(TAG, "BEGIN launcher2 dump state for launcher " + this);
        Log.i(TAG, "mSavedState=" + mSavedState);
        Log.i(TAG, "mWorkspaceLoading=" + mWorkspaceLoading);
        Log.i(TAG, "mWaitingForResult=" + mWaitingForResult);
        Log.i(TAG, "mSavedInstanceState=" + mSavedInstanceState);
        Log.i(TAG, "mFolders.size=" + mFolders.size());
        mModel.dumpState();
        Log.i(TAG, "END launcher2 dump state");
    }

    /**
     * The widget id is allocated before the picker opens; onActivityResult releases it if the pick
     * is cancelled.
     */
    public void showAddWidgetPopup() {
        int appWidgetId = getAppWidgetHost().allocateAppWidgetId();
        mIsWidgetPopupShowing = true;
        Intent pickIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
        pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        startActivityForResult(pickIntent, REQUEST_PICK_APPWIDGET);
    }

    AlertDialog mCheckMiHomeDialog = null;
    /**
     * Looks for either of two older package names. When one is installed, a dialog that cannot be
     * cancelled is built once and shown on each check, and its OK button starts the uninstall of
     * that package.
     */
    final void checkMiHomeOldVersion() {
        final PackageManager pm = getPackageManager();
        String oldVersionPackageName = null;
        if (findPackage(pm, "com.miui.mihome")) {
            oldVersionPackageName = "com.miui.mihome";
        } else if (findPackage(pm, "com.xiaomi.launcher")) {
            oldVersionPackageName = "com.xiaomi.launcher";
        }

        if (oldVersionPackageName != null) {
            if(mCheckMiHomeDialog == null) {
                final Uri uri = Uri.fromParts("package", oldVersionPackageName, null);
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon(android.R.drawable.stat_sys_warning);
                builder.setTitle(R.string.old_version_title);
                builder.setMessage(R.string.old_version_message);
                builder.setCancelable(false);
                builder.setPositiveButton(getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(Intent.ACTION_DELETE, uri));
                            }
                        });
                mCheckMiHomeDialog = builder.create();
            }
            mCheckMiHomeDialog.show();
        }
    }

    /**
     * A package counts as found only when it has at least one group id; a missing package or an
     * empty list counts as absent.
     */
    private boolean findPackage(PackageManager pm, String pkgName) {
        boolean found = false;

        int[] ids = null;
        try {
            ids = pm.getPackageGids(pkgName);
        } catch (PackageManager.NameNotFoundException e) {
            ids = null;
        }
        if (ids != null && ids.length > 0) {
            found = true;
        }
        return found;
    }

    public boolean isMenuShowing() {
        return mOptionMenu != null && mOptionMenu.isShowing();
    }

    public void showMenu() {
        if (isOpenMenuEnable()) {
            showOptionMenuDialog();
        }
    }

    public boolean isTaskManagerViewShowing() {
        return mTaskManagerView != null && mTaskManagerView.isShowing();
    }

    public boolean isSearchAppViewShowing() {
        return mSearchAppView != null && mSearchAppView.isShowing();
    }

    public boolean isHideAppsViewShowing() {
        return mHideAppsView != null && mHideAppsView.isShowing();
    }

    private TaskManagerView mTaskManagerView;

    /**
     * The view is inflated once and attached to the drag layer when detached; hiding only tells it
     * to hide.
     */
    public void showTaskManagerView(boolean show) {
        if (show) {
            if (mTaskManagerView == null) {
                mTaskManagerView = (TaskManagerView) LayoutInflater.from(this).inflate(R.layout.task_manager, null);
                mTaskManagerView.setLauncher(this);
            }
            if (mTaskManagerView.getParent() == null) {
                mDragLayer.addView(mTaskManagerView);
            }
            mTaskManagerView.show(true);
            LauncherAnalyticsHelper.traceGadgetUsingEvent(this, "laucher_gadget_type_recenttask");
        } else {
            if (mTaskManagerView != null) {
                mTaskManagerView.show(false);
            }
        }
    }

    private SearchAppView mSearchAppView;

    /**
     * Same lifecycle as showTaskManagerView for the app search view.
     */
    public void showSearchAppView(boolean show) {
        if (show) {
            if (mSearchAppView == null) {
                mSearchAppView = (SearchAppView) LayoutInflater.from(this).inflate(R.layout.search_app_view, mDragLayer, false);
                mSearchAppView.setLauncher(this);
            }
            if (mSearchAppView.getParent() == null) {
                mDragLayer.addView(mSearchAppView);
            }
            mSearchAppView.show(true);
            LauncherAnalyticsHelper.traceGadgetUsingEvent(this, "launcher_gadget_type_t9search");
        } else {
            if (mSearchAppView != null) {
                mSearchAppView.show(false);
            }
        }
    }

    private HideAppsView mHideAppsView;

    public void extendStatusBar() {
        StatusBarHelper.expandStatusBar(mStatusBarManager);
    }

    public ApplicationsMessage getAppMessage() {
        return mApplicationsMessage;
    }

    public void dismissFolder(FolderInfo info) {
        final DismissFolder df = new DismissFolder(Launcher.this, info, mFolderCling.getFolder());
        df.dismissFolder(info);
    }

    ApplicationsMessage mApplicationsMessage;
    private BadgeManager mBadgeManager;

    /**
     * Runs at most once per day, by comparing yyyy-MM-dd strings, and only on Wi-Fi with external
     * storage ready; the date is saved before downloading, so a failed download waits for the next
     * day.
     */
    public void downloadModIconsFromMarket() {
        String currentDate = AppUtils.formatDate("yyyy-MM-dd");
        if (!currentDate.equals(UserPreferenceManager.getLastModIconsUpdateDate(this))
                && Network.isWifi(this)
                && ThemeStorage.isExternalStorageReady()) {
            UserPreferenceManager.setLastModIconsUpdateDate(this, currentDate);
            DownloadModIconsFromMarket d = new DownloadModIconsFromMarket(getApplicationContext(), null);
            d.downloadModIcons();
        }
    }

    /**
     * Runs once per resume. Icons are loaded synchronously, the output folder is created or
     * emptied, and each screen of the preview, when it shows, or else of the workspace is made
     * current in turn and saved as a JPEG at quality 90. The current screen is then restored and
     * icon bitmaps released.
     */
    public void shotAllScreen() {
        if (mIsNeedReScreenShotForShareLauncher) {
            mWorkspace.loadIconBitmapSync();
            mIsNeedReScreenShotForShareLauncher = false;
            File shotDir = new File(ShareLauncherActivity.sShotScreenDir);
            if (!shotDir.exists()) {
                MiuiFileUtils.mkdirs(shotDir, 508, -1, -1);
            } else {
                ShellUtils.run("rm -r %s*", ShareLauncherActivity.sShotScreenDir, "");
            }
            mDragLayer.preparemWallpaper();
            mWorkspace.redrawNeighbourCellScreenRequired(false);
            final BizItem screens;
            if (mWorkspacePreview.isShowing()) {
                screens = mWorkspacePreview;
            } else {
                screens = mWorkspace;
            }
            int currentScreenIndex = screens.getCurrentScreenIndex();
            for (int i = 0; i < screens.getScreenCount(); i++) {
                screens.setCurrentScreen(i);
                BitmapUtils2.saveBitmap(this, mDragLayer,
                        ShareLauncherActivity.sShotScreenDir + ShareLauncherView.getFileName(this, i),
                        Bitmap.CompressFormat.JPEG, 90, true);
            }
            screens.setCurrentScreen(currentScreenIndex);
            mDragLayer.updateWallpaper(false);
            mWorkspace.destroyIconBitmap();
        }
    }

    public void startScreenSwitcherMonitor() {
        // The gravity monitor opens only when its preference, reread in onStart, is on.
        if (sIsGravityMonitorEnabled) {
            mScreenSwitcherMonitor.open(this);
        }
    }

    public void stopScreenSwitcherMonitor() {
        mScreenSwitcherMonitor.close();
    }

    @Override
    public void onIndexChanged(int index) {
        mWorkspace.snapToScreen(index);
    }

    /**
     * Desktop items are removed from their screen's layout; other shortcuts are removed from their
     * parent folder. A hotseat shortcut has no parent folder, so nothing happens to it here.
     */
    public void removeView(ItemInfo info) {
        if (info.container == LauncherSettings.Favorites.CONTAINER_DESKTOP) {
            long screenId = info.screenId;
            CellLayout cellLayout = mWorkspace.getCellLayoutById(screenId);
            if (cellLayout != null) {
                cellLayout.removeChild(info);
            }
        } else if (info instanceof ShortcutInfo) {
            FolderInfo folderInfo = getParentFolderInfo((ShortcutInfo) info);
            if (folderInfo != null) {
                folderInfo.removeItem((ShortcutInfo) info);
                folderInfo.notifyDataSetChanged();
            }
        }
    }

    /** Takes the item off its screen or out of its folder, and with deleteFromDb its row too. */
    public void removeItem(WorkspaceItemInfo info, boolean deleteFromDb) {
        removeView((ItemInfo) info);
        if (deleteFromDb) {
            LauncherModel.deleteItemFromDatabase(this, (ItemInfo) info);
        }
    }

    /** Another item of the desktop that opens the same app as the given one, or null. */
    public ShortcutInfo findMatchingItem(ShortcutInfo info) {
        for (int i = 0; i < mWorkspace.getScreenCount(); i++) {
            CellLayout layout = mWorkspace.getCellLayout(i);
            for (int j = layout.getChildCount() - 1; j >= 0; j--) {
                Object tag = layout.getChildAt(j).getTag();
                if (tag instanceof ShortcutInfo && tag != info && info.intent != null && info.intent.filterEquals(((ShortcutInfo) tag).intent)) {
                    return (ShortcutInfo) tag;
                }
            }
        }
        return null;
    }

    public Bitmap getCurrentWeatherBitmap() {
        return mWeatherBackground != null ? mWeatherBackground.getBackgroundBitmap() : null;
    }

    /**
     * The weather view is built on first use and resumed only while weather animation is enabled.
     */
    public void onResumeWeatherBackground() {
        if (isEnableWeatherAnimation()) {
            if (mWeatherBackground == null) {
                buildWeatherBackground();
            }
            mWeatherBackground.onResume();
        }
    }

    public void buildWeatherBackground() {
        if (mWeatherBackground == null) {
            mWeatherBackground = (WeatherBackground) LayoutInflater.from(this).inflate(R.layout.weather_background, mDragLayer, false);
            mWeatherBackground.setLauncher(this);
            mWeatherBackground.setVisibility(View.GONE);
            mDragLayer.addView(mWeatherBackground, mDragLayer.indexOfChild(mScreen)); // behind the workspace
        }
    }

    public void onPauseWeatherBackground() {
        if (mWeatherBackground != null) {
            mWeatherBackground.onPause();
        }
    }

    /**
     * Inflates once, reattaches when onPause detached it, passes the password flag and clears it
     * before showing.
     */
    public void showHideAppsView() {
        if (mHideAppsView == null) {
            mHideAppsView = (HideAppsView) LayoutInflater.from(this).inflate(R.layout.hide_apps_view, null);
            mHideAppsView.setLauncher(this);
        }
        if (mHideAppsView.getParent() == null) {
            mDragLayer.addView(mHideAppsView);
        }
        mHideAppsView.setChangingPassword(mIsHideAppPwdSetting);
        mIsHideAppPwdSetting = false;
        mHideAppsView.show();
        LauncherAnalyticsHelper.traceGadgetUsingEvent(this, "laucher_gadget_type_hideapp");
    }

    /**
     * Returns the folder whose container is -102; if several match, the last one met in map order
     * wins.
     */
    public static FolderInfo getHideAppsFolder() {
        FolderInfo hideAppsFolder = null;
        for (long key : mFolders.keySet()) {
            FolderInfo folder = mFolders.get(key);
            // the hidden apps folder has its own container
            if (folder.container == -102L) {
                hideAppsFolder = folder;
            }
        }
        return hideAppsFolder;
    }

    /**
     * Only items with an id of 0 or more are returned; items with negative ids in the hidden
     * folder are left out.
     */
    public static ArrayList<ShortcutInfo> getHideApps() {
        ArrayList<ShortcutInfo> hideApps = new ArrayList<ShortcutInfo>();
        if (getHideAppsFolder() != null) {
            for (ShortcutInfo info : getHideAppsFolder().contents) {
                if (info.id > -1L) {
                    hideApps.add(info);
                }
            }
        }
        return hideApps;
    }

    public boolean isFolderSelectViewShowing() {
        return mFolderCling != null ? mFolderCling.isFolderSelectViewShowing() : false;
    }

    /**
     * Every live gadget, kept unique by addGadgetToList; notifyGadgetStateChanged, findGadget and
     * removeGadget all go through this list.
     */
    public ArrayList<Gadget> mGadgets = new ArrayList<Gadget>();

    /**
     * Set when onCreate hands off to a partner activity, so onDestroy skips teardown.
     */
    private boolean mCallLauncherPartner = false;

    /*
     * System state change Receivers & Observers
     */

    private final BroadcastReceiver mScreenOnOffReceiver = new Launcher$ScreenOnOffReceiver(this);

    private final BroadcastReceiver mCloseSystemDialogsReceiver = new Launcher$CloseSystemDialogsIntentReceiver(this);

    private final BroadcastReceiver mWallpaperChangedIntentReceiver =
            new Launcher$WallpaperChangedIntentReceiver(this);

    private final ContentObserver mWidgetObserver = new Launcher$AppWidgetResetObserver(this);

    private final BroadcastReceiver mConfigurationChangeReceiver = new Launcher$ConfigurationChangeReceiver(this);

    // notification for shot all screen
    private final BroadcastReceiver mShotAllScreenReceiver = new Launcher$ShotAllScreenReceiver(this);

    /**
     * Told of every resume and stop, and opens shortcut widgets for onSlideVertically.
     */
    private Launcher$ShortcutWidgetLoader mShortcutWidgetLoader = new Launcher$ShortcutWidgetLoader(this);

    /**
     * The status bar counts as hidden while the window has FLAG_FULLSCREEN.
     */
    public boolean isStatusBarHidden() {
        return (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /**
     * Bound to the main looper so the delayed hide from showStatusBar runs on the UI thread.
     */
    private final Handler mHideStatusBarDelayHandler = new Handler(Looper.getMainLooper());
    private final Runnable mHideStatusBarDelayRunnable = new Runnable() {
        @Override
        public void run() {
            Launcher.this.showStatusBar(false);
        }
    };
    private static final long STATUSBAR_HIDDEN_DELAYTIME_MILLI = 5000;

}
