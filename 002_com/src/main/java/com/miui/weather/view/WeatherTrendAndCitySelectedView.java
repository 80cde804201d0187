/*
 * Full-screen weather overlay placed over the launcher, showing a header with current conditions
 * and either a trend chart (mode 1) or a city manager (mode 2). getInstance keeps one instance.
 * open() hides the anchor widget, shrinks the launcher behind the overlay's background and loads
 * city and weather data on a pool thread, after which UpdateViewRunnable fills the views on the UI
 * thread. close() reverses the background animation, fades the content and posts CloseRunnable,
 * which removes the view and calls cleanUp. The static isShowing and isOpenAnimation flags,
 * checked under lock, keep these steps from overlapping.
 */
package com.miui.weather.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.launcher2.Launcher;
import com.android.launcher2.LauncherApplication;
import com.android.launcher2.ResConfig;
import com.miui.weather.city.CityManagerView;
import com.miui.weather.city.SearchCityView;
import com.miui.weather.model.CityRecord;
import com.miui.weather.model.WeatherDataManager;
import com.miui.weather.model.WeatherResult;
import com.xiaomi.common.library.CommonConstants;
import com.xiaomi.common.library.thread.ThreadPool;
import com.xiaomi.common.library.utils.UiUtils;

import java.util.List;

import ming.util.VersionManager;

public class WeatherTrendAndCitySelectedView extends FrameLayout implements CitySelectionListener {
    
    private static final String TAG = "WeatherTrendAndCitySelectedView";
    /**
     * True from open() until CloseRunnable has removed the view; open() ignores calls while it is
     * set, so opening during the close fade is dropped.
     */
    static boolean isShowing = false;
    
    FrameLayout trendContainer;
    ViewTrend trendView;
    CityManagerView cityManagerView;
    
    private SearchCityView searchCityView;
    LinearLayout headerLayout;
    
    // detail info 
    View contentView;
    private ImageView weatherIcon ;
    TextView cityNameView;
    TextView temperatureView;
    TextView descriptionView;
    ImageView locationIcon;
    
    private LinearLayout showCityButton;
    
    /**
     * Created lazily by getInstance and set to null by cleanUp, so each open after a completed
     * close inflates a fresh view.
     */
    private static WeatherTrendAndCitySelectedView sInstance = null;
    
    Launcher mLauncher;
    // 1: weather trend, 2: city manager
    int displayMode = 1;
    
    /**
     * Taken from the first stored city; stays null when the city list is null or empty, and is
     * passed as is to the weather queries.
     */
    private String cityCode;
    String cityName;
    WeatherResult weatherData;
    CityRecord currentCity;
    
    /**
     * Screen width relative to 720 pixels; a 1080-pixel-wide screen gives 1.5, which scales the
     * icon offsets in prepareIconAnimation.
     */
    private float screenScale;
    private int iconWidth;
    private int iconHeight;
    /**
     * Screen position of the anchor widget, set by open(); prepareIconAnimation reads it, so it
     * must be set before UpdateViewRunnable runs.
     */
    private int[] anchorLocation;
    
    /**
     * Per-instance monitor that serialises open() and close().
     */
    private Object lock = new Object();
    
    private Bitmap blurBitmap = null;
    private static Bitmap sCachedBitmap = null;
    
    private Animation alphaAnimation = null;
    private Animation scaleAnimation = null;
    
    AnimationSet iconMoveAnimation = null;
    Animation iconTranslateAnimation;
    AnimationSet trendShowAnimation = null;
    AnimationSet trendFadeInAnimation = null;
    
    private AnimationSet slideAnimation = null;
    
    /**
     * Raised by the mode-switch click listeners before switchMode; while it is true, further
     * switch taps are ignored.
     */
    boolean isSwitching = false;

    private View anchorView;


    private ValueAnimator mBackgroundAnim;
    /**
     * True from open() until close() starts; it picks the alpha divisor in BackgroundScaleListener
     * and turns repeated close() calls into no-ops.
     */
    static boolean isOpenAnimation = true;
    
    public WeatherTrendAndCitySelectedView(Context context) {
        super(context);
    }

    public WeatherTrendAndCitySelectedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeatherTrendAndCitySelectedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * Inflation runs onFinishInflate, which binds the views and captures the blurred screenshot;
     * the cast holds only if the layout's root element is this class.
     */
    public static WeatherTrendAndCitySelectedView getInstance(Context context) {
        if (sInstance == null) {
            sInstance = (WeatherTrendAndCitySelectedView) LayoutInflater.from(context).inflate(R.layout.weather_trend_with_city, null);
        }
        return sInstance;
    }
    
    public static void closeInstance() {
        if (sInstance != null) {
            sInstance.close();
        }
    }
    
    /**
     * In city mode the back key acts only while the header is visible, which openSearch turns off,
     * and the city manager gets the first chance to handle it; in trend mode it closes directly.
     * Every path returns false.
     */
    public static boolean onBackPressed() {
        if (sInstance != null ) {
            if (sInstance.displayMode == 2) {
                if (sInstance.headerLayout.getVisibility() == View.VISIBLE) {
                    if (!sInstance.cityManagerView.onBackPressed()) {
                        sInstance.close();
                    }
                }
            } else {
                sInstance.close();
            }
        }
        return false;
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLauncher = LauncherApplication.getLauncherApp(getContext().getApplicationContext()).getLauncher();
        screenScale = (float) UiUtils.getScreenWidthPixels() / 720;
        iconWidth = (int) getResources().getDrawable(R.drawable.default_weather_icon).getIntrinsicWidth();
        iconHeight = (int) getResources().getDrawable(R.drawable.default_weather_icon).getIntrinsicHeight();
        bindViews();
        initAnimation();
        // Without a blurred screenshot the background falls back to black at alpha 200 of 255, so
        // the launcher shows through faintly.
        blurBitmap = mLauncher.getBlurScreenShot(6, !mLauncher.isInNormalEditing());
        if (blurBitmap != null) {
            setBackground(new BitmapDrawable(getResources(), blurBitmap));
        } else {
            setBackgroundColor(Color.BLACK);
            getBackground().setAlpha(200);
        }
    }
    
    @Override
    public void setBackground(Drawable drawable) {
        // View.setBackground exists only from API 16, so older versions go through
        // setBackgroundDrawable.
        if (VersionManager.isLaterThanJellybean()) {
            super.setBackground(drawable);
        } else {
            setBackgroundDrawable(drawable);
        }
    }

    
    private void bindViews() {
        trendContainer = (FrameLayout) findViewById(R.id.trend_container);
        trendView = (ViewTrend) findViewById(R.id.weather_trend);
        searchCityView = (SearchCityView) findViewById(R.id.search);
        headerLayout = (LinearLayout) findViewById(R.id.header);
        
        // These empty listeners make the header and search view clickable, so their taps are
        // consumed instead of reaching onTouchEvent, which closes the overlay.
        headerLayout.setOnClickListener(new BlankClickListener(this));
        searchCityView.setOnClickListener(new SearchCityClickListener(this));
        
        cityManagerView = (CityManagerView) findViewById(R.id.city_manager);
        contentView = (View) findViewById(R.id.city_content);
        weatherIcon = (ImageView) findViewById(R.id.weather_icon);
        weatherIcon.setOnClickListener(new ShowTrendClickListener(this));
        cityNameView = (TextView) findViewById(R.id.city_name);
        cityNameView.setMaxWidth((int) getContext().getResources().getDimension(R.dimen.widget_city_name_max_length));
        temperatureView = (TextView) findViewById(R.id.temperature);
        descriptionView = (TextView) findViewById(R.id.description);
        locationIcon = (ImageView) findViewById(R.id.location_icon);
        
        cityManagerView.setup(this);
        showCityButton = (LinearLayout) findViewById(R.id.city_button);
        showCityButton.setOnClickListener(new ShowCityClickListener(this));
    }
    
    public void setDisplayMode(int mode) {
        displayMode = mode;
    }
    
    /**
     * Each animation is built only when its field is null, so a repeated call keeps the existing
     * objects and listeners.
     */
    private void initAnimation() {
        initBackgroundAnim();
        if (alphaAnimation == null) {
            alphaAnimation = new AlphaAnimation(0f, 1f);
        }
        
        if (scaleAnimation == null) {
            scaleAnimation = new ScaleAnimation(0.3f, 1.0f, 0.3f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }
        // Both sets share the same alpha and scale animations: fade in and grow from 30 percent
        // about the centre, over 300 ms here and 200 ms for the fade-in set.
        if (trendShowAnimation == null) {
            trendShowAnimation = new AnimationSet(true);
            trendShowAnimation.addAnimation(alphaAnimation);
            trendShowAnimation.addAnimation(scaleAnimation);
            trendShowAnimation.setDuration(300);
            trendShowAnimation.setAnimationListener(new TrendShowAnimationListener(this));
        }
        
        if (trendFadeInAnimation == null) {
            trendFadeInAnimation = new AnimationSet(true);
            trendFadeInAnimation.addAnimation(alphaAnimation);
            trendFadeInAnimation.addAnimation(scaleAnimation);
            trendFadeInAnimation.setDuration(100 * 2);
            trendFadeInAnimation.setAnimationListener(new TrendFadeInAnimationListener(this));
        }
        
        // Slides the outgoing panel right by a full screen width over 300 ms, accelerating; when
        // it ends, control passes to ModeSwitchAnimationListener.
        if (slideAnimation == null) {
            slideAnimation = createTranslationAnimation(0, ResConfig.getScreenWidth(), 0, 0, 300);
            slideAnimation.setAnimationListener(new ModeSwitchAnimationListener(this));
        }
    }

    /**
     * Builds the header fly-in from the weather icon's position: it starts at the anchor offset by
     * 217 and 177 times screenScale and ends at the icon's place, with x taken as the
     * screen-centred position. Example: screen 1080, icon 200 wide and anchor x 0 give a centred x
     * of 440 and a start x of 325, so x moves from -115 to 0.
     */
    final void prepareIconAnimation() {
        int[] location = new int[2];
        weatherIcon.getLocationOnScreen(location);
        location[0] = (UiUtils.getScreenWidthPixels() - iconWidth) / 2;
        location[1] = location[1] + iconHeight / 2;
        int[] end = new int[] {
                (int) (anchorLocation[0] + 217f * screenScale),
                (int) (anchorLocation[1] + 177f * screenScale)
        };
        
        iconTranslateAnimation = new TranslateAnimation(end[0] - location[0], 0, end[1] - location[1], 0);
        iconMoveAnimation = new AnimationSet(true);
        iconMoveAnimation.addAnimation(new AlphaAnimation(0f, 1f));
        iconMoveAnimation.addAnimation(iconTranslateAnimation);
        iconMoveAnimation.setDuration(300);
        iconMoveAnimation.setInterpolator(new DecelerateInterpolator());
    }
    
    /**
     * The animator exists only on newer versions; scaleBackground and restoreBackground repeat the
     * same version check, so on older versions it is never touched while null.
     */
    private void initBackgroundAnim() {
        if (VersionManager.isLaterThanHoneycombMR2()) {
            mBackgroundAnim = new ValueAnimator();
            mBackgroundAnim.setInterpolator(new LinearInterpolator());
            mBackgroundAnim.addUpdateListener(new BackgroundScaleListener(this));
        }
    }
    
    /**
     * Runs from 0 to 1.9 over 500 ms, linearly: the first 263 ms shrink the launcher to 0.8, and
     * the rest fades the background up to full alpha. Cancelling first stops a running restore
     * before the values are replaced.
     */
    private void scaleBackground() {
        if (VersionManager.isLaterThanHoneycombMR2()) {
            mBackgroundAnim.cancel();
            mBackgroundAnim.setDuration(500);
            mBackgroundAnim.setFloatValues(0, 1.9f);
            mBackgroundAnim.start();
        }
    }
    
    /**
     * Before ICS the launcher scale is reset at once; later versions animate. The result is true
     * in every case.
     */
    private boolean restoreBackground() {
        if (VersionManager.isBeforeThanICS()) {
            return restoreBackground(false);
        } else {
            return restoreBackground(true);
        }
    }
    
    /**
     * Runs from 1.9 to 0 over 400 ms: with the closing divisor, alpha stays at 255 until v falls
     * to 1.1 (about 168 ms) and reaches 0 at v 1 (about 189 ms), then the launcher grows back to
     * full size. The non-animated path only resets the scale and leaves the background alpha as it
     * was.
     */
    private boolean restoreBackground(boolean animate) {
        if (VersionManager.isLaterThanHoneycombMR2()) {
            mBackgroundAnim.cancel();
            if (animate) {
                mBackgroundAnim.setDuration(400);
                mBackgroundAnim.setFloatValues(1.9f, 0);
                mBackgroundAnim.start();
            } else {
                mLauncher.getScreen().setScaleX(1);
                mLauncher.getScreen().setScaleY(1);
            }
        }
        return true;
    }
    
    private AnimationSet createTranslationAnimation(float fromXValue, float toXValue, float fromYValue, float toYValue, long duration) {
        AnimationSet as = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(fromXValue, toXValue, fromYValue, toYValue);
        as.addAnimation(translateAnimation);
        as.setDuration(duration);
        as.setInterpolator(new AccelerateInterpolator());
        return as;
    }
    
    /**
     * Runs from CloseRunnable after the view has left the drag layer: recycles the bitmaps,
     * detaches the city manager and chart, and removes the animation listeners so later animation
     * ends trigger nothing. Clearing sInstance makes the next getInstance inflate a new view.
     */
    final void cleanUp() {
        if (sCachedBitmap != null && !sCachedBitmap.isRecycled()) {
            sCachedBitmap.recycle();
            sCachedBitmap = null;
        }
        
        if (blurBitmap != null && !blurBitmap.isRecycled()) {
            blurBitmap.recycle();
            blurBitmap = null;
        }
        cityManagerView.detach();
        trendView.cleanUp();
        slideAnimation.setAnimationListener(null);
        trendFadeInAnimation.setAnimationListener(null);
        trendShowAnimation.setAnimationListener(null);
        if (sInstance != null) {
            sInstance = null;
        }
    }
    
    /**
     * Only slides the outgoing panel; ModeSwitchAnimationListener shows the incoming one when the
     * slide ends. Mode 2 hides the city manager first and slides the trend panel; any value other
     * than 1 or 2 changes displayMode without animating.
     */
    final void switchMode(int mode) {
        setDisplayMode(mode);
        switch (displayMode) {
        case 1:
            cityManagerView.startAnimation(slideAnimation);
            break;
        case 2:
            cityManagerView.setVisibility(View.INVISIBLE);
            trendContainer.startAnimation(slideAnimation);
            break;
        }
    }

    /**
     * The city manager's search box position is read before the manager is detached; the search
     * view is then shown, set up and slid from that old y to its own y over 400 ms. Hiding the
     * header makes onBackPressed do nothing in city mode while search is open.
     */
    @Override
    public void openSearch() {
        int[] location = new int[2];
        cityManagerView.searchInput.getLocationOnScreen(location);
        headerLayout.setVisibility(View.INVISIBLE);
        cityManagerView.detach();
        searchCityView.setVisibility(View.VISIBLE);
        searchCityView.setup(this);
        int[] to = new int[2];
        searchCityView.searchInput.getLocationOnScreen(to);
        Animation searchAnimation = new TranslateAnimation(0, 0, location[1] - to[1], 0);
        searchAnimation.setDuration(400);
        searchCityView.startAnimation(searchAnimation);
    }
    
    /**
     * Ignored while isShowing is set; anchorView must not be null, since it is hidden at once, and
     * close() makes it visible again.
     */
    public void open(int mode, int[] anchorLocation, View anchorView) {
        synchronized (lock) {
            if (!isShowing) {
                this.anchorView = anchorView;
                this.anchorView.setVisibility(View.INVISIBLE);
                this.anchorLocation = anchorLocation;
                if (CommonConstants.IS_DEBUG) {
                    Log.i(TAG, "open...");
                }
                // The flags are set before scaleBackground, so the background listener uses the
                // opening alpha divisor from the first frame.
                isShowing = true;
                isOpenAnimation = true;
                setDisplayMode(mode);
                scaleBackground();
                mLauncher.getDragLayer().addView(this);
                ThreadPool.runOnPool(new LoadDataRunnable(this));
            }
        }
    }
    
    /**
     * The anchor is restored on every call, but the exit sequence runs only on the first call
     * after open(): clearing isOpenAnimation makes later calls no-ops until CloseRunnable resets
     * isShowing.
     */
    @Override
    public void close() {
        synchronized (lock) {
            if (CommonConstants.IS_DEBUG) {
                Log.i(TAG, "mWidgetView is " + anchorView);
            }
            if (anchorView != null) {
                anchorView.setVisibility(View.VISIBLE);
            }
            if (isShowing && isOpenAnimation) {
                trendView.playExitAnimation();
                if (displayMode == 2) {
                    cityManagerView.hideKeyboard();
                }
                // Cleared before restoreBackground, so the reverse background animation uses the
                // closing alpha divisor.
                isOpenAnimation = false;
                restoreBackground();
                Animation anim = new AlphaAnimation(1, 0);
                anim.setDuration(200);
                contentView.startAnimation(anim);
                // The 200 ms delay matches the content fade, so the view is removed as the fade
                // finishes.
                postDelayed(new CloseRunnable(this), 200);
            }
        }
    }
    
    /**
     * Any touch that no child consumes closes the overlay and is itself consumed, so the launcher
     * underneath receives nothing; later events of the same gesture call close() again, which by
     * then does nothing.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        close();
        return true;
    }
    
    /**
     * Runs on a pool thread from LoadDataRunnable; the first stored city is taken as current, and
     * when there are no cities the fields keep their values.
     */
    final void loadCurrentCity() {
        List<CityRecord> list = WeatherDataManager.getCityList(mContext);
        if (list != null && !list.isEmpty()) {
            currentCity = list.get(0);
            cityCode = currentCity.pid;
            cityName = currentCity.name;
        }
    }
    
    /**
     * The UI update is posted with the data read here, before loadWeather is called for the same
     * city.
     */
    public void loadWeatherData() {
        weatherData = WeatherDataManager.queryWeather(mContext, cityCode, 5);
        ThreadPool.runOnUi(new UpdateViewRunnable(this));
        WeatherDataManager.loadWeather(mContext, cityCode, 5, false, null);
    }
    
    public void showTrendView() {
        if (weatherData != null && weatherData.forecasts != null && !weatherData.forecasts.isEmpty()) {
            trendView.setTrendData(weatherData.forecasts);
            trendContainer.setVisibility(View.VISIBLE);
            trendView.playEnterAnimation();
        }
    }
    
    public static boolean isShowing() {
        return isShowing;
    }

    /**
     * Parses bgId as an integer and shows one of 25 fixed drawables for 0 to 24, or the default
     * icon for any other number. A null or non-numeric string throws NumberFormatException, which
     * is caught, so the icon keeps its previous image.
     */
    final void setWeatherIcon(String bgId) {
        try {
            switch (Integer.valueOf(bgId)) {
            case 0:
                weatherIcon.setImageResource(2130839831);
                break;
            case 1:
                weatherIcon.setImageResource(2130839809);
                break;
            case 2:
                weatherIcon.setImageResource(2130839824);
                break;
            case 3:
                weatherIcon.setImageResource(2130839814);
                break;
            case 4:
                weatherIcon.setImageResource(2130839830);
                break;
            case 5:
                weatherIcon.setImageResource(2130839818);
                break;
            case 6:
                weatherIcon.setImageResource(2130839826);
                break;
            case 7:
                weatherIcon.setImageResource(2130839832);
                break;
            case 8:
                weatherIcon.setImageResource(2130839825);
                break;
            case 9:
                weatherIcon.setImageResource(2130839817);
                break;
            case 10:
                weatherIcon.setImageResource(2130839823);
                break;
            case 11:
                weatherIcon.setImageResource(2130839820);
                break;
            case 12:
                weatherIcon.setImageResource(2130839827);
                break;
            case 13:
                weatherIcon.setImageResource(2130839807);
                break;
            case 14:
                weatherIcon.setImageResource(2130839828);
                break;
            case 15:
                weatherIcon.setImageResource(2130839819);
                break;
            case 16:
                weatherIcon.setImageResource(2130839822);
                break;
            case 17:
                weatherIcon.setImageResource(2130839821);
                break;
            case 18:
                weatherIcon.setImageResource(2130839829);
                break;
            case 19:
                weatherIcon.setImageResource(2130839812);
                break;
            case 20:
                weatherIcon.setImageResource(2130839811);
                break;
            case 21:
                weatherIcon.setImageResource(2130839808);
                break;
            case 22:
                weatherIcon.setImageResource(2130839815);
                break;
            case 23:
                weatherIcon.setImageResource(2130839813);
                break;
            case 24:
                weatherIcon.setImageResource(2130839816);
                break;
            default:
                weatherIcon.setImageResource(R.drawable.default_weather_icon);
                break;
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
}
