/*
 * Full-screen overlay that asks for a password before the hidden-apps folder is opened, and also
 * handles first-time setup and changing the password. show() picks between a one-time guide page
 * and the password container, then sets the title from the stored password and the
 * changingPassword flag. Typing is observed by a PasswordTextWatcher bound to this view, while
 * goForward() and back() reset the prompt after a wrong or finished entry. close() clears all
 * password state and runs the exit animations, and the static helpers answer whether an app
 * belongs to the launcher's hidden-apps folder.
 */
package com.android.launcher2;

import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.selterix.R;
import com.xiaomi.common.library.utils.DeviceUtils;

import java.util.ArrayList;

public class HideAppsView extends FrameLayout {
    /**
     * Created in both constructors and attached to passwordInput in onFinishInflate, so every edit
     * of the field reaches it.
     */
    TextWatcher passwordWatcher;
    LinearLayout mContainer;
    /**
     * Set through setChangingPassword; selects the old-password title in show() and the
     * change-specific messages in goForward() and back(). show() forces it to false when no
     * password is stored.
     */
    boolean changingPassword;
    private ValueAnimator backgroundAnimator;
    ImageView numberOne;
    EditText passwordInput;
    /**
     * Together with isStarting this gates show() and close(): show() sets both, and close() acts
     * only after isStarting has been cleared again.
     */
    boolean isActive;
    Launcher launcher;
    private AnimationSet enterAnimation;
    private AnimationSet exitAnimation;

	private boolean hasSeenGuide;
    boolean hasBackgroundBitmap;
    private TextView summary;
    ImageView numberTwo;
    TextView title;
    /**
     * 当前输入的密码
     */
    String enteredPassword;

    /**
     * Assigned only in the AttributeSet constructor, so it stays null when the view is built with
     * the single-argument constructor; close() and focusInput() check for that.
     */
    InputMethodManager inputMethodManager;
    /**
     * 已保存的密码
     */
    String savedPassword;

    boolean isStarting = false;
    Runnable delayedTask = new EnterHideAppsRunnable(this);
    boolean confirmPasswordWrong;
    LinearLayout guidePage;
    LinearLayout wrongPage;
    /**
     * True from the moment show() displays the guide page until back() dismisses it.
     */
    boolean guideShowing;
    private TextView guideConfirm;
    private AlphaAnimation guideAnimation;
    String tempPassword;
    String pendingPasswordA;
    String pendingPasswordB;
    boolean oldPasswordWrong;
    ImageView numberThree;
    ImageView numberFour;

	// 密码锁定程序，包括密码锁定、设置密码、修改密码等
    public HideAppsView(Context context) {
        super(context);
        passwordWatcher = new PasswordTextWatcher(this);
        enterAnimation = null;
        exitAnimation = null;
        guideAnimation = null;
    }

    public HideAppsView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        passwordWatcher = new PasswordTextWatcher(this);
        enterAnimation = null;
        exitAnimation = null;
        guideAnimation = null;
        inputMethodManager = (InputMethodManager)context.getSystemService("input_method");
    }

    /**
     * The views must be looked up before initAnimation(), because the exit animation reads
     * mContainer.getTop(). Inflation finishes before layout, so that top is normally 0 here and
     * the exit slide spans the whole screen height.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        guidePage = (LinearLayout)findViewById(R.id.guide_page);
        wrongPage = (LinearLayout)findViewById(R.id.wrong_page);
        guideConfirm = (TextView)findViewById(R.id.guide_page_confirm);
        guideConfirm.setOnClickListener(new SetPasswordClickListener(this));
        mContainer = (LinearLayout)findViewById(R.id.layout_container);
        title = (TextView)findViewById(R.id.title);
        title.setTextColor(-1);
        numberOne = (ImageView)findViewById(R.id.number_one);
        numberTwo = (ImageView)findViewById(R.id.number_two);
        numberThree = (ImageView)findViewById(R.id.number_three);
        numberFour = (ImageView)findViewById(R.id.number_four);
        passwordInput = (EditText)findViewById(R.id.hide_app_password);
        passwordInput.addTextChangedListener(passwordWatcher);
        passwordInput.setInputType(3);
        // Masks the typed characters while the text watcher still receives the real text.
        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordInput.setOnClickListener(new FocusPasswordClickListener(this));
        summary = (TextView)findViewById(R.id.summary);
        initAnimation();
    }

    /**
     *
     * 密码错误的处理，并显示相应的消息内容
     */
    final void goForward() {
        if (changingPassword) {
            if (oldPasswordWrong) {
                title.setText(R.string.hide_apps_old_password_title);
                summary.setText(R.string.old_password_wrong_title);
                oldPasswordWrong = false;
            } else if (confirmPasswordWrong) {
                title.setText(R.string.hide_apps_old_password_title);
                summary.setText(R.string.confirm_new_password_wrong_title);
                confirmPasswordWrong = false;
            }
        } else {
            summary.setText(R.string.hide_apps_password_error_message);
            title.setText(R.string.hide_apps_enter_title);
        }
        // Clearing both the stored entry and the field makes the next attempt start from an empty
        // password.
        summary.setTextColor(-65536);
        enteredPassword = null;
        passwordInput.setText(null);
    }

    /**
     * A first press while the guide is up only swaps the guide for the password container.
     * focusInput() then opens the keyboard only if the guide preference is already recorded.
     * Otherwise the prompt returns to its neutral text and colour and the field is emptied, while
     * enteredPassword is left as it was.
     */
    final void back() {
        if (guideShowing) {
            guidePage.setVisibility(View.GONE);
            mContainer.setVisibility(View.VISIBLE);
            focusInput();
            guideShowing = false;
        } else {
            if (changingPassword) {
                summary.setText(R.string.hide_apps_summary);
            } else {
                summary.setText(R.string.hide_apps_confirm_password);
            }
            summary.setTextColor(-7829368);
            passwordInput.setText(null);
        }
    }

    public void setLauncher(Launcher launcher1) {
        launcher = launcher1;
    }
    /**
     * Ignored while already active or still entering, so repeated calls cannot restart the
     * animations.
     */
    public void show() {
        if (!isActive && !isStarting) {
            Log.i("HideAppsView", "start entering HideAppsView");
            isStarting = true;
            isActive = true;
            setVisibility(VISIBLE);
            // Read from preferences on every show; while it is false, the guide page is shown in
            // place of the password container.
            hasSeenGuide = com.miui.home.prefs.UserPreferenceManager.getHideAppsGuidePage(mContext);
            if (!hasSeenGuide) {
                guidePage.setVisibility(VISIBLE);
                mContainer.setVisibility(GONE);
                guidePage.startAnimation(guideAnimation);
                guideShowing = true;
                Log.i("HideAppsView", "showing guide page");
            } else {
                mContainer.setVisibility(VISIBLE);
            }
            /**
             * 密码为null时，说明是第一次设置密码，提示为{@link R.string#hide_apps_setting_title}；
             * 修改密码的标题为{@link R.string#hide_apps_old_password_title}
             */
            if (savedPassword == null) {
                // The preference holds the password as URL-safe Base64 of its UTF-8 text. It is
                // decoded once and cached until close() clears it.
                String encodedPassword = com.miui.home.prefs.UserPreferenceManager.getHideAppsPassword(mContext);
                if (encodedPassword != null) {
                    savedPassword = new String(android.util.Base64.decode(encodedPassword, android.util.Base64.URL_SAFE), java.nio.charset.StandardCharsets.UTF_8);
                }
            }
            if (savedPassword != null) {
                //密码不为null，含义是已经设置过密码，此时，修改密码或者输入密码
                if (changingPassword) {
                    title.setText(R.string.hide_apps_old_password_title);
                } else {
                    title.setText(R.string.hide_apps_enter_title);// 仍然是输入密码，直接登录密码锁定界面
                    Log.i("HideAppsView", "showing setting password page");
                }
            } else {
                // No stored password means the user is setting one, so a pending change request is
                // dropped.
                changingPassword = false;
                title.setText(R.string.hide_apps_setting_title);//立即设置密码
                Log.i("HideAppsView", "showing entering password page");
            }
            summary.setText(R.string.hide_apps_summary);
            summary.setTextColor(-7829368);
            // Resets the field left over from a previous session; the watcher sees this edit too.
            passwordInput.setText("");
            animateBackground(true);
            // The enter animation runs on whichever page was made visible above.
            if (hasSeenGuide) {
                mContainer.startAnimation(enterAnimation);
            } else {
                guidePage.startAnimation(enterAnimation);
            }
            return;
        }
    }

    /**
     * true fades a blurred screenshot in behind the content, false fades the background out. With
     * ValueAnimator support, backgroundAnimator drives the fade, and its update and end listeners
     * receive the progress; otherwise the whole view's alpha is animated for 300 ms.
     */
    private void animateBackground(boolean flag) {
        if (!flag) {
            // When a bitmap background is marked as present, it is removed at once with no fade.
            if (hasBackgroundBitmap) {
                if (getBackground() instanceof BitmapDrawable) {
                    if (DeviceUtils.isJellyBeanOrLater()) {
                        setBackground(null);
                    } else{
                        setBackgroundDrawable(null);
                    }
                }
                hasBackgroundBitmap = false;
            } else {
                if (DeviceUtils.supportsValueAnimator()) {
                    // Cancelling first stops a fade-in that is still running before the 300 ms
                    // fade-out from 1 to 0 starts.
                    backgroundAnimator.cancel();
                    backgroundAnimator.setDuration(300L);
                    backgroundAnimator.setFloatValues(new float[] {
                        1.0F, 0.0F
                    });
                    backgroundAnimator.start();
                    return;
                } else {
                    AppUtils.startAlphaAnimation(this, 1.0F, 0.0F, 300L);
                }
            }
        } else {
            if (DeviceUtils.supportsValueAnimator()) {
                Bitmap b = launcher.getBlurScreenShot(15, false);
                Object drawable = null;
                if (b != null) {
                    // The drawable starts fully transparent, so the screenshot does not flash
                    // before the first animator frame. If no screenshot is returned, the
                    // background is set to null.
                    drawable = new BitmapDrawable(getResources(), b);
                    ((Drawable) drawable).setAlpha(0);
                }
                if (DeviceUtils.isJellyBeanOrLater()) {
                    this.setBackground((Drawable) drawable);
                } else {
                    this.setBackgroundDrawable((Drawable) drawable);
                }
                backgroundAnimator.cancel();
                backgroundAnimator.setDuration(500L);
                // Fade-in from 0 to 1 over 500 ms, slower than the 300 ms fade-out.
                backgroundAnimator.setFloatValues(new float[] {0.0F, 1.0F});
                backgroundAnimator.start();
            } else {
                AppUtils.startAlphaAnimation(this, 0.0F, 1.0F, 300L);
                // Without the animator, no end callback is involved, so the keyboard is opened
                // here as soon as the fade starts, but only when the password container, not the
                // guide, is showing.
                if (isActive && hasSeenGuide) {
                    passwordInput.setFocusable(true);
                    passwordInput.setFocusableInTouchMode(true);
                    passwordInput.requestFocus();
                    inputMethodManager.showSoftInput(passwordInput, 0);
                    return;
                }
            }
        }
    }

    /**
     * 输入密码时，点击密码输入意外位置，可以关闭密码锁定界面
     * @param event
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches between the top edge of the title and the top edge of the password field keep
        // the view open, and any other touch closes it. Example: with the title at y=400 and the
        // field at y=700, a touch at 300 or 750 closes, and a touch at 500 does not. Returning
        // true consumes every touch.
        float fy = event.getRawY();
        int titleY[] = new int[2];
        title.getLocationOnScreen(titleY);
        int passwordY[] = new int[2];
        passwordInput.getLocationOnScreen(passwordY);
        if (fy < titleY[1] || fy > passwordY[1]) {
            close();
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        boolean flag = true;
        // Back is handled before the input method sees it, so one press closes the whole view
        // rather than only hiding the keyboard. Menu and search are swallowed, and all
        // three report the event as handled.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // 按了返回键：可以回到主界面
            close();
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU || event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
            // 按了Menu键或搜索键：无操作
        } else {
            flag = super.dispatchKeyEventPreIme(event);
        }
        return flag;
    }

    /**
     * Clearing every password string forces the next show() to read the stored password from
     * preferences again.
     */
    public void close() {
        if (isActive && !isStarting) {
            isActive = false;
            enteredPassword = null;
            savedPassword = null;
            tempPassword = null;
            pendingPasswordA = null;
            pendingPasswordB = null;
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
            }
            // The exit target comes from the guide preference read now, not from hasSeenGuide, so
            // if the preference was recorded while the view was open, the container is the one
            // animated out.
            if (wrongPage.getVisibility() != View.VISIBLE) {
                if (com.miui.home.prefs.UserPreferenceManager.getHideAppsGuidePage(mContext)) {
                    mContainer.startAnimation(exitAnimation);
                } else {
                    guidePage.startAnimation(exitAnimation);
                }
            } else {
                wrongPage.startAnimation(exitAnimation);
                // The wrong page is hidden right away; its exit animation still plays because the
                // animation is already attached to it.
                wrongPage.setVisibility(View.INVISIBLE);
            }
            // Starts in step with the content exit, so the blur and the content leave together.
            animateBackground(false);
            clearFocus();
            Log.i("HideAppsView", "close HideAppsView");
            return;
        }
    }

    /**
     * Adds an untitled folder to the database with fixed container and screen values and -1 cell
     * coordinates, then registers it with the launcher.
     */
    public FolderInfo createFolder(Context context)
    {
        FolderInfo folderInfo = new FolderInfo();
        folderInfo.title = "";
        LauncherModel.addItemToDatabase(context, folderInfo, -102L, -2L, -1, -1);
        launcher.addFolder(folderInfo);
        return folderInfo;
    }

    /**
     * Linear scan of the hidden folder by item id; the loop visits every item even after a match.
     * Returns false when the launcher has no hidden folder.
     */
    public static boolean containsId(long l)
    {
        FolderInfo openFolderInfo = Launcher.getHideAppsFolder();
        boolean flag = false;
        if(openFolderInfo != null)
        {
            java.util.Iterator iterator = openFolderInfo.contents.iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                ShortcutInfo shortcutinfo = (ShortcutInfo)iterator.next();
                if(shortcutinfo.id == l)
                    flag = true;
            } while(true);
        }
        return flag;
    }

    /**
     * Only the activity class name is compared, not the package. An intent without a component, or
     * a null intent, never matches.
     */
    public static boolean containsIntent(Intent intent) {
        boolean containClass = false;
        if (intent!=null) {
            FolderInfo folderInfo = Launcher.getHideAppsFolder();
            if(folderInfo !=null) {
                for (int i=0; i<folderInfo.count(); i++) {
                    ComponentName componentName = intent.getComponent();
                    String className = folderInfo.getItem(i).getClassName();
                    if (className != null && componentName != null && className.equals(componentName.getClassName())) {
                        containClass = true;
                        break;
                    }
                }
            }
        }
        return containClass;
    }

    /**
     * The item must have an intent even though only class names are compared; a null class name in
     * the folder is skipped.
     */
    public static boolean containsItem(ShortcutInfo mItemInfo) {
        boolean containClass = false;
        if (mItemInfo != null && mItemInfo.intent != null) {
            FolderInfo folderInfo = Launcher.getHideAppsFolder();
            String mItemClassName = mItemInfo.getClassName();
            if (folderInfo != null) {
                for (int i=0; i<folderInfo.count(); i++) {
                    String className = folderInfo.contents.get(i).getClassName();
                    if (className != null && className.equals(mItemClassName)) {
                        containClass = true;
                        break;
                    }
                }
            }
        }
        return containClass;
    }

    /**
     * Counts the entering phase as showing, so callers see true before isActive and isStarting
     * have settled.
     */
    public boolean isShowing() {
        return isActive || isStarting;
    }

    /**
     * Opens the keyboard only after the guide preference is recorded, while the view is active,
     * and once the field exists.
     */
    public void focusInput() {
        if (com.miui.home.prefs.UserPreferenceManager.getHideAppsGuidePage(mContext) && isActive && passwordInput != null) {
            passwordInput.setFocusable(true);
            passwordInput.setFocusableInTouchMode(true);
            passwordInput.requestFocus();
            if (inputMethodManager != null) {
                inputMethodManager.showSoftInput(passwordInput, 0);
            }
        }
    }

    /**
     * The four-float TranslateAnimation takes absolute pixel offsets (fromX, toX, fromY, toY), so
     * callers pass screen heights directly.
     */
    private AnimationSet createSlideAnimation(float f, float f1, float f2, float f3, long l)
    {
        AnimationSet animationset = new AnimationSet(false);
        Animation animation = new TranslateAnimation(f, f1, f2, f3);
        animationset.addAnimation(animation);
        animationset.setDuration(l);
        animationset.setInterpolator(new AccelerateInterpolator());
        return animationset;
    }

    private void initAnimation()
    {
        DisplayMetrics metrics = new DisplayMetrics();
        metrics  = getContext().getResources().getDisplayMetrics();
        if(enterAnimation == null)
        {
            // Slides in from one screen height below while fading in. For example, with
            // heightPixels 1920 it starts 1920 px lower and ends at its laid-out position after
            // 300 ms.
            enterAnimation = createSlideAnimation(0.0F, 0.0F, metrics.heightPixels, 0.0F, 300L);
            AlphaAnimation alphaanimation = new AlphaAnimation(0.0F, 1.0F);
            enterAnimation.addAnimation(alphaanimation);
            enterAnimation.setInterpolator(new DecelerateInterpolator());
            enterAnimation.setAnimationListener(new EnterAnimationListener(this));
        }
        if(exitAnimation == null)
        {
            // Slides down by the screen height minus the container's top while fading out, so the
            // content leaves past the bottom edge.
            exitAnimation = createSlideAnimation(0.0F, 0.0F, 0.0F, metrics.heightPixels - mContainer.getTop(), 300L);
            AlphaAnimation alphaanimation1 = new AlphaAnimation(1.0F, 0.0F);
            exitAnimation.addAnimation(alphaanimation1);
            exitAnimation.setInterpolator(new DecelerateInterpolator());
            exitAnimation.setAnimationListener(new HideAppsAnimationEndListener(this));
        }
        // The background animator carries no values here; animateBackground() sets its duration
        // and range before each start.
        backgroundAnimator = new ValueAnimator();
        backgroundAnimator.setInterpolator(new LinearInterpolator());
        backgroundAnimator.addUpdateListener(new HideAppsBackgroundAlphaListener(this));
        backgroundAnimator.addListener(new HideAppsAnimationListener(this));
        if(guideAnimation == null)
        {
            // The guide page gets its own 300 ms fade-in, with a listener bound to this view.
            guideAnimation = new AlphaAnimation(0.0F, 1.0F);
            guideAnimation.setDuration(300L);
            guideAnimation.setAnimationListener(new GuideAnimationListener(this));
        }
    }

    /**
     * Drops removed apps from the hidden folder, then tells the folder to refresh its views.
     * Nothing happens when no hidden folder exists.
     */
    public void bindItems(ArrayList<AllAppsList.RemoveInfo> list)
    {
        FolderInfo folderInfo = Launcher.getHideAppsFolder();
        if(folderInfo != null)
        {
            folderInfo.removeMatchingItems(list, launcher);
            folderInfo.notifyDataSetChanged();
        }
    }

    /**
     * Must be set before show(), because show() reads it when choosing the title.
     */
    public void setChangingPassword(boolean flag)
    {
        changingPassword = flag;
    }
}
