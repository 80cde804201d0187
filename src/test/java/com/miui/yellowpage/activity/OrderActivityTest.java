package com.miui.yellowpage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.miui.yellowpage.ui.OrderFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The order list opens from the intent that the launcher's preferences and the open web page send
 * (OrderActivity by class, with the merchant's id and title), showing the merchant's orders under a
 * title that names the merchant.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class OrderActivityTest {
    @Test
    public void opensTheMerchantsOrderList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class);
        intent.putExtra("merchant_id", "m42");
        intent.putExtra("merchant_title", "City Bank");
        ActivityController<OrderActivity> controller = Robolectric.buildActivity(OrderActivity.class, intent).setup();
        OrderActivity activity = controller.get();

        OrderFragment fragment = (OrderFragment) activity.getFragmentManager().findFragmentByTag("OrderFragment");
        assertNotNull(fragment);
        assertEquals("m42", fragment.getArguments().getString("merchant_id"));
        assertTrue(activity.getTitle().toString().contains("City Bank"));
        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        assertEquals(0, list.getAdapter().getCount());
    }
}
