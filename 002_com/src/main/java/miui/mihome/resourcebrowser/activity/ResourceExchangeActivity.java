/*
 * Lets the user type a code and opens the detail screen of the current resource context at a
 * redeem address built from that code. onCreate closes the screen at once when ResourceBrowser has
 * no current context; otherwise it wires the exchange and cancel buttons. searchOnlineResource
 * holds the checks made before the detail screen is launched.
 */
package miui.mihome.resourcebrowser.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.ResourceBrowser;
import miui.mihome.resourcebrowser.controller.online.ResourceUrls;
import miui.mihome.resourcebrowser.util.NetworkUtils;

import normerio.miui.v5.app.MiuiActionBar;

public class ResourceExchangeActivity extends ResourceBaseActivity {
    ResourceContext mResContext;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mResContext = ResourceBrowser.getInstance().getCurrentResourceContext();
        if (this.mResContext == null) {
            finish();
            return;
        }
        MiuiActionBar miuiActionBar = getMiuiActionBar();
        if (miuiActionBar != null) {
            miuiActionBar.setHomeButtonEnabled(true);
        }
        findViewById(R.id.exchange_online).setOnClickListener(new ExchangeButtonClickListener(this));
        findViewById(R.id.button_cancel).setOnClickListener(new FinishOnClickListener(this));
    }

    protected int getContentViewResId() {
        return R.layout.layout_theme_exchange_content;
    }

    /**
     * The checks run in order and the first failing one shows its toast: empty text, fewer than 10
     * characters, then no network. For example, "12345" gets the length toast.
     */
    protected void searchOnlineResource() {
        EditText editText = (EditText) findViewById(R.id.text_uid);
        String uid = editText.getText().toString();
        if (TextUtils.isEmpty(uid)) {
            Toast.makeText(this, R.string.empty_uid_limit_toast, 0).show();
        } else if (uid.length() < 10) {
            Toast.makeText(this, R.string.uid_length_limit_toast, 0).show();
        } else if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.load_data_error, 0).show();
        } else {
            Intent intent = createDetailIntent(uid);
            if (intent != null) {
                startActivity(intent);
                ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(findViewById(R.id.text_uid).getWindowToken(), 0);
            }
        }
    }

    /**
     * Builds a view intent aimed at the detail activity named by the context, with REDEEM_URL
     * formatted with the code as its data. The online id this screen was started with is passed on
     * unchanged.
     */
    protected Intent createDetailIntent(String uid) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setClassName(this.mResContext.getDetailActivityPackage(), this.mResContext.getDetailActivityClass());
        intent.setData(Uri.parse(String.format(ResourceUrls.REDEEM_URL, new Object[]{uid})));
        intent.putExtra("REQUEST_RES_ONLINE_ID", getIntent().getStringExtra("REQUEST_RES_ONLINE_ID"));
        return intent;
    }
}
