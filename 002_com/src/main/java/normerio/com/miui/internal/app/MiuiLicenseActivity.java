package normerio.com.miui.internal.app;

import android.app.ActivityManagerNative;
import android.app.IActivityManager;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.WebView;

import com.miui.selterix.R;

import ixtavex.android.app.BaseActivity;
import ixtavex.android.app.DialogBuilder;
import ixtavex.android.app.ProgressDialog;

import java.io.File;

import miui.v5.bridge.TabController;

public class MiuiLicenseActivity extends BaseActivity implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {
    /** The documents' host; a setting (selterix.docs.server) points it at this machine. */
    private static final String DOCS_SERVER = System.getProperty("selterix.docs.server", "http://www.docs.example");
    public static String COPYRIGHT_PATH_FORMAT = "/system/etc/license/%s/copyright.html";
    /**
     * The caller must pass the unformatted template, with %s still in it, because onCreate
     * compares the extra to these strings before formatting them.
     */
    public static String COPYRIGHT_URL = DOCS_SERVER + "/res/doc/copyright.html?lang=%s";
    public static String EULA_PATH_FORMAT = "/system/etc/license/%s/eula.html";
    public static String EULA_URL = DOCS_SERVER + "/res/doc/eula.html?lang=%s";
    private static String FILE_SCHEME_PREFIX = "file://";
    public static String MANUAL_PATH_FORMAT = "/system/etc/user_manual_%s/%s/index.html";
    /**
     * Placeholders run locale then device here, the reverse of MANUAL_PATH_FORMAT.
     */
    public static String MANUAL_URL = DOCS_SERVER + "/res/doc/manual.html?lang=%s&miphone=%s";
    public static String MIBI_LICENSE_PATH_FORMAT = "/system/etc/license/%s/mibilicense.html";
    public static String MIBI_LICENSE_URL = DOCS_SERVER + "/res/doc/mibilicense.html?lang=%s";
    public static String PRIVACY_PATH_FORMAT = "/system/etc/license/%s/privacy.html";
    public static String PRIVACY_URL = DOCS_SERVER + "/res/doc/privacy.html?lang=%s";
    public static String URL_EXTRA_KEY = "url";
    String mCachePath;
    private ProgressDialog progressDialog;
    private String mTitle;
    private String mUrl;
    WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra leaves mUrl null; every match below then fails and isWebUrl sends it to
        // the error dialog.
        this.mUrl = this.getIntent().getStringExtra(MiuiLicenseActivity.URL_EXTRA_KEY);
        IActivityManager manager = ActivityManagerNative.getDefault();
        // Used if the remote call fails; otherwise Locale.toString yields a value such as "en_US".
        String locale = "zh_CN";
        try {
            locale = manager.getConfiguration().locale.toString();
        }
        catch(RemoteException e) {
        }

        String pathFormat = null;
        if(MiuiLicenseActivity.COPYRIGHT_URL.equals(this.mUrl)) {
            this.mTitle = this.getString(0x7f0c0dd3);
            pathFormat = MiuiLicenseActivity.COPYRIGHT_PATH_FORMAT;
        }
        else if(MiuiLicenseActivity.PRIVACY_URL.equals(this.mUrl)) {
            this.mTitle = this.getString(R.string.miui_license_privacy_title);
            pathFormat = MiuiLicenseActivity.PRIVACY_PATH_FORMAT;
        }
        else if(MiuiLicenseActivity.EULA_URL.equals(this.mUrl)) {
            this.mTitle = this.getString(R.string.miui_license_eula_title);
            pathFormat = MiuiLicenseActivity.EULA_PATH_FORMAT;
        }
        else if(MiuiLicenseActivity.MIBI_LICENSE_URL.equals(this.mUrl)) {
            this.mTitle = this.getString(R.string.mibi_license_title);
            pathFormat = MiuiLicenseActivity.MIBI_LICENSE_PATH_FORMAT;
        }

        // The manual is handled separately because both of its templates take two arguments.
        if(MiuiLicenseActivity.MANUAL_URL.equals(this.mUrl)) {
            this.mTitle = this.getString(0x7f0c0dd7);
            // For device "foo" and locale "en_US" this gives
            // /system/etc/user_manual_foo/en_US/index.html; if that is absent the zh_CN directory
            // is used without checking it exists.
            this.mCachePath = String.format(MiuiLicenseActivity.MANUAL_PATH_FORMAT, Build.DEVICE, locale);
            if(!new File(this.mCachePath).exists()) {
                this.mCachePath = String.format(MiuiLicenseActivity.MANUAL_PATH_FORMAT, Build.DEVICE, "zh_CN");
            }

            this.mUrl = String.format(this.mUrl, locale, Build.DEVICE);
        }
        else if(!TextUtils.isEmpty(pathFormat)) {
            this.mCachePath = String.format(pathFormat, locale);
            if(!new File(this.mCachePath).exists()) {
                this.mCachePath = String.format(pathFormat, "zh_CN");
            }

            // For example, EULA_URL with locale "en_US" becomes
            // ".../res/doc/eula.html?lang=en_US".
            this.mUrl = String.format(this.mUrl, locale);
        }

        // Only known documents have a local copy; leave the cache path empty otherwise
        if(!TextUtils.isEmpty(this.mCachePath)) {
            this.mCachePath = MiuiLicenseActivity.FILE_SCHEME_PREFIX + this.mCachePath;
        }
        this.mWebView = new WebView(this);
        this.setContentView(this.mWebView);
        this.mWebView.getSettings().setJavaScriptEnabled(true);
        // The client receives true when the device is not provisioned.
        this.mWebView.setWebViewClient(new LicenseWebViewClient(this, !this.isDeviceProvisioned()));
        this.mWebView.setWebChromeClient(new LicenseWebChromeClient(this));
        // A non-http URL is an error even when a local copy exists; the local copy is used only
        // when no network is available.
        if(!this.isWebUrl(this.mUrl)) {
            this.showLoadError(this.mUrl);
        }
        else if(this.isNetworkAvailable()) {
            this.mWebView.loadUrl(this.mUrl);
        }
        else if(TextUtils.isEmpty(this.mCachePath)) {
            this.showLoadError(this.mUrl);
        }
        else {
            this.mWebView.loadUrl(this.mCachePath);
        }

        TabController actionBar = this.getMiuiActionBar();
        if(actionBar != null) {
            actionBar.setTitle(this.mTitle);
        }

        this.progressDialog = ProgressDialog.show(this, "", this.mTitle, true, false);
        this.progressDialog.setProgressStyle(0);
    }

    /**
     * Accepts only http and https, case-insensitively; null, empty or any other scheme returns
     * false.
     */
    private boolean isWebUrl(String url) {
        if(TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    private boolean isDeviceProvisioned() {
        // A missing setting counts as 0, meaning not provisioned.
        return Settings.Secure.getInt(this.getContentResolver(), "device_provisioned", 0) != 0;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)this.getSystemService("connectivity");
        // Any active network counts; its connected state is not checked.
        return connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null;
    }

    final void showLoadError(String url) {
        // 8 is View.GONE, which removes the blank WebView from the layout.
        this.mWebView.setVisibility(8);
        this.dismissProgressDialog();
        // Both the OK button and cancelling route to this activity's listeners, which finish it.
        new DialogBuilder(this).setMessage(this.getString(R.string.miui_license_load_error, url)).setTitle(this.mTitle).setPositiveButton(android.R.string.ok, this).setOnCancelListener(this).show();
    }

    @Override
    public void onBackPressed() {
        // Back first steps through pages visited inside the WebView before leaving.
        if(this.mWebView.canGoBack()) {
            this.mWebView.goBack();
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.finish();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.finish();
    }

    @Override
    protected void onDestroy() {
        this.dismissProgressDialog();
        super.onDestroy();
    }

    final void dismissProgressDialog() {
        // The null check is needed because showLoadError can run in onCreate before the dialog is
        // created.
        if(this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch(item.getItemId()) {
            // The action bar home button behaves exactly like Back, including WebView history.
            case android.R.id.home: {
                this.onBackPressed();
                handled = true;
                break;
            }
            default: {
                handled = super.onOptionsItemSelected(item);
                break;
            }
        }

        return handled;
    }
}
