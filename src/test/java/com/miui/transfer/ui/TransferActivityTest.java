package com.miui.transfer.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Phone-to-phone transfer opens, as contacts' import screen starts it, on its first step: the brand
 * grid, fed by the activity's shared brand list.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferActivityTest {
    @Test
    public void opensOnTheBrandGrid() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransferActivity.class);
        TransferActivity activity = Robolectric.buildActivity(TransferActivity.class, intent).setup().get();

        DeviceBrandFragment brands = (DeviceBrandFragment) activity.getFragmentManager()
                .findFragmentByTag("DEVICE_BRAND_FRAGMENT");
        assertNotNull(brands);
        GridView grid = (GridView) brands.getView().findViewById(com.miui.selterix.R.id.device_brand_grid);
        assertSame(activity.getBrandAdapter(), grid.getAdapter());
    }
}
