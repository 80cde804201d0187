/*
 * Shows the launcher's About screen as a preference list and routes clicks on its entries. The
 * suggestions entry opens a full-window dialog built from a UserSuggestionDetail view. Four
 * entries start other activities. The version entry counts taps to toggle the shared debug flag in
 * CommonConstants. The alpha-tools entry is added or removed to match that flag, both at creation
 * and after each toggle. The suggestion dialog is held in a static field so dismissDialog can
 * close it; onDestroy clears that field.
 */
package com.android.launcher2;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import ixtavex.android.preference.BasePreferenceActivity;

import com.android.launcher2.gadget.UserSuggestionDetail;
import com.miui.mihome.MiHomeFAQActivity;
import com.miui.mihome.MiHomeFeaturesActivity;
import com.xiaomi.common.library.CommonConstants;

import ming.util.VersionManager;

import selterix.update.UpdateFeedbackActivity;

public class LauncherAboutActivity extends BasePreferenceActivity implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    public static final String KEY_ALPHA_TOOLS_SETTING = "pref_alpha_tools_key";
    public static final String KEY_FAQ = "pref_faq_key";
    public static final String KEY_FEATURES = "pref_features_key";
    public static final String KEY_FOUR_GRID_UPDATE_FEEDBACK = "pref_four_grid_update_feedback_key";
    public static final String KEY_SUGGESTIONS = "pref_suggestions_key";
    public static final String KEY_VERSION = "key_version";
    public static final String PREFERENCE_ABOUT_GROUP = "pref_about_group";
    private static final String TAG = "LauncherAboutActivity";
    /**
     * mDevHitCountdown starts at and is reset to 7, the same number of taps as this constant.
     */
    private static final int TAPS_TO_BE_A_DEVELOPER = 7;
    /**
     * Static so dismissDialog can reach the dialog without an instance; it is set on each
     * suggestions click that builds a view and cleared in onDestroy.
     */
    public static Dialog sSuggestionDialog;
    private ImageView imageView;
    private Preference mAlphaTools;
    /**
     * Remaining version taps before debug mode flips; onPreferenceClick counts it down.
     */
    private int mDevHitCountdown;
    /**
     * Last tap toast, cancelled before each new one is shown so only the latest message stays on
     * screen.
     */
    private Toast mDevHitToast;
    private Preference mFAQ;
    private Preference mFeatures;
    private Preference mFourGridUpdateFeedback;
    private Launcher mLauncher;
    private Preference mSuggestinos;
    private UserSuggestionDetail mUserSuggestionDetail;
    private Preference mVersion;

    public LauncherAboutActivity() {
        super();
        this.mDevHitCountdown = 7;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launcher is looked up from the application here and only checked later, in
        // onDestroy.
        this.mLauncher = LauncherApplication.getLauncherApp(this.getApplicationContext()).getLauncher();
        this.addPreferencesFromResource(2131165233);
        this.setContentView(2131165234);
        this.mVersion = this.findPreference("key_version");
        this.mVersion.setOnPreferenceClickListener(this);
        String version = VersionManager.getVersionName(this);
        // The version title joins one string, a space, the version name and a second string.
        String summary = this.getString(2131493983) + " " + version + this.getString(2131494301);
        this.mVersion.setTitle(summary);
        this.mSuggestinos = this.findPreference("pref_suggestions_key");
        this.mSuggestinos.setOnPreferenceClickListener(this);
        this.mFAQ = this.findPreference("pref_faq_key");
        this.mFAQ.setOnPreferenceClickListener(this);
        this.mFeatures = this.findPreference("pref_features_key");
        this.mFeatures.setOnPreferenceClickListener(this);
        this.mAlphaTools = this.findPreference("pref_alpha_tools_key");
        this.mAlphaTools.setOnPreferenceClickListener(this);
        this.mFourGridUpdateFeedback = this.findPreference("pref_four_grid_update_feedback_key");
        this.mFourGridUpdateFeedback.setOnPreferenceClickListener(this);
        // Must run after mAlphaTools is found, since setDebugMode adds or removes that preference.
        this.setDebugMode();
        this.imageView = (ImageView)this.findViewById(2131691092);
        this.imageView.setImageResource(2130838419);
    }

    /**
     * Returning false would reject a value change, but no preference in this class registers this
     * listener.
     */
    public boolean onPreferenceChange(Preference preference, Object values) {
        return false;
    }

    public boolean onPreferenceClick(Preference preference) {
        int message;
        int warningMessage;
        String key = preference.getKey();
        // UserSuggestionDetail.fromXml may yield null; then no dialog is created and the click is
        // still consumed.
        if("pref_suggestions_key".equals(key)) {
            this.mUserSuggestionDetail = UserSuggestionDetail.fromXml(this, null, null);
            if(this.mUserSuggestionDetail != null) {
                LauncherAboutActivity.sSuggestionDialog = new Dialog(this, 2131427547);
                LauncherAboutActivity.sSuggestionDialog.setContentView(this.mUserSuggestionDetail);
                Window window = LauncherAboutActivity.sSuggestionDialog.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.flags = 256;
                lp.width = -1;
                lp.height = -1;
                window.setAttributes(lp);
                LauncherAboutActivity.sSuggestionDialog.show();
            }
        }
        else if("key_version".equals(key)) {
            // Both texts are picked from the debug state before the toggle below, so they reflect
            // the mode in effect when the tap lands.
            if(CommonConstants.IS_DEBUG) {
                message = 2131494324;
                warningMessage = 2131755010;
            }
            else {
                message = 2131494323;
                warningMessage = 2131755009;
            }

            // Trace from 7: the first two taps bring it to 6 and 5 silently, and the next taps to
            // 4, 3, 2 and 1 each show a short toast with the remaining count. The seventh tap
            // reaches 0, shows the long message, flips IS_DEBUG, updates the alpha-tools entry and
            // resets the countdown to 7 for another cycle.
            if(this.mDevHitCountdown > 0) {
                --this.mDevHitCountdown;
                if(this.mDevHitCountdown == 0) {
                    if(this.mDevHitToast != null) {
                        this.mDevHitToast.cancel();
                    }

                    this.mDevHitToast = Toast.makeText(this, message, Toast.LENGTH_LONG);
                    this.mDevHitToast.show();
                    CommonConstants.changeDebugMode(!CommonConstants.IS_DEBUG);
                    this.setDebugMode();
                    this.mDevHitCountdown = 7;
                }
                else if(this.mDevHitCountdown > 0 && this.mDevHitCountdown < 5) {
                    if(this.mDevHitToast != null) {
                        this.mDevHitToast.cancel();
                    }

                    // getQuantityString chooses the plural form for the count and also formats the
                    // count into the text.
                    this.mDevHitToast = Toast.makeText(this, this.getResources().getQuantityString(warningMessage, this.mDevHitCountdown, new Object[] {Integer.valueOf(this.mDevHitCountdown)}), Toast.LENGTH_SHORT);
                    this.mDevHitToast.show();
                }
            }
            else if(this.mDevHitCountdown < 0) {
                if(this.mDevHitToast != null) {
                    this.mDevHitToast.cancel();
                }

                this.mDevHitToast = Toast.makeText(this, message, Toast.LENGTH_LONG);
                this.mDevHitToast.show();
            }
        }
        else if("pref_faq_key".equals(key)) {
            this.startActivity(new Intent(this, MiHomeFAQActivity.class));
        }
        else if("pref_features_key".equals(key)) {
            this.startActivity(new Intent(this, MiHomeFeaturesActivity.class));
        }
        else if("pref_alpha_tools_key".equals(key)) {
            this.startActivity(new Intent(this, LauncherAlphaToolsActivity.class));
        }
        else if("pref_four_grid_update_feedback_key".equals(key)) {
            this.startActivity(new Intent(this, UpdateFeedbackActivity.class));
        }

        // Every click is reported as handled, including keys not matched above.
        return true;
    }

    protected void onDestroy() {
        // The static dialog is dismissed only when a launcher was found in onCreate, but the field
        // is cleared either way.
        if(this.mLauncher != null) {
            LauncherAboutActivity.dismissDialog();
        }

        LauncherAboutActivity.sSuggestionDialog = null;
        super.onDestroy();
    }

    protected void onPause() {
        // Asks the suggestion view, if one was built, to hide its soft input before the activity
        // pauses.
        if(this.mUserSuggestionDetail != null) {
            this.mUserSuggestionDetail.hideSoftInput();
        }

        super.onPause();
    }

    /**
     * Returns whether there was a dialog to dismiss; the static field keeps its reference
     * afterwards.
     */
    public static boolean dismissDialog() {
        if(LauncherAboutActivity.sSuggestionDialog != null) {
            LauncherAboutActivity.sSuggestionDialog.dismiss();
            return true;
        }

        return false;
    }

    private void setDebugMode() {
        // Keeps the alpha-tools entry in the about group only while IS_DEBUG is set.
        PreferenceGroup aboutGroup = ((PreferenceGroup)this.findPreference("pref_about_group"));
        if(CommonConstants.IS_DEBUG) {
            aboutGroup.addPreference(this.mAlphaTools);
        }
        else {
            aboutGroup.removePreference(this.mAlphaTools);
        }
    }
}
