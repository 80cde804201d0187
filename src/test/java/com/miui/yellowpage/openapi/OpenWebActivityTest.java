package com.miui.yellowpage.openapi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import com.miui.yellowpage.activity.InternalWebActivity;
import com.miui.yellowpage.base.model.action.WebViewAction;
import com.miui.yellowpage.ui.WebFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A yellow-page module's web link opens from the intent its action makes: an outside page in the
 * open web screen (loaded in its web fragment, titled by the module), a page of the trusted domain
 * in the internal one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OpenWebActivityTest {
    private static Intent intentOf(String url) throws Exception {
        WebViewAction action = WebViewAction.fromJson(new JSONObject().put("url", url));
        Bundle data = new Bundle();
        data.putString("web_title", "Shop");
        action.setData(data);
        Intent intent = action.toIntent();
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        return intent;
    }

    @Test
    public void outsidePageOpensInTheOpenWebScreen() throws Exception {
        Intent intent = intentOf("http://shop.example.com/orders");
        assertEquals(OpenWebActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);

        OpenWebActivity activity = Robolectric.buildActivity(OpenWebActivity.class, intent).setup().get();
        assertEquals("Shop", activity.getTitle().toString());
        OpenWebFragment fragment = (OpenWebFragment) activity.getFragmentManager()
                .findFragmentById(com.miui.selterix.R.id.open_web_fragment);
        assertEquals("http://shop.example.com/orders", shadowOf((WebView) fragment.getView()).getLastLoadedUrl());
    }

    @Test
    public void theShopsMerchantReachesTheOrderScreenWithItsWholeName() throws Exception {
        OpenWebActivity activity = Robolectric.buildActivity(OpenWebActivity.class,
                intentOf("http://shop.example.com/orders")).setup().get();
        OpenWebFragment fragment = (OpenWebFragment) activity.getFragmentManager()
                .findFragmentById(com.miui.selterix.R.id.open_web_fragment);
        fragment.new YellowPageJSBridge().setMerchant("1024", "Tea House");
        shadowOf(Looper.getMainLooper()).idle();

        activity.mMerchantOrderBtn.performClick();
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals("1024", order.getStringExtra("merchant_id"));
        assertEquals("Tea House", order.getStringExtra("merchant_title"));
    }

    @Test
    public void trustedPageOpensInTheInternalWebScreen() throws Exception {
        Intent intent = intentOf("https://m.vendor.example/help");
        assertEquals(InternalWebActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);

        InternalWebActivity activity = Robolectric.buildActivity(InternalWebActivity.class, intent).setup().get();
        assertEquals("Shop", activity.getTitle().toString());
        WebFragment fragment = (WebFragment) activity.getFragmentManager()
                .findFragmentById(com.miui.selterix.R.id.web_fragment);
        assertEquals("https://m.vendor.example/help", shadowOf((WebView) fragment.getView()).getLastLoadedUrl());
    }
}
