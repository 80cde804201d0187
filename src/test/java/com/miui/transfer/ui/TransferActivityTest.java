package com.miui.transfer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.contacts.simcontacts.MiuiSimContactsTest;
import com.miui.selterix.R;
import com.xiaomi.market.ui.MarketStoreTest;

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

    /** Each brand's cell shows a word (its name) that reads on the cell's colour, not one plain colour. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the cells' pixels
    public void eachBrandCellShowsAWordThatReads() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransferActivity.class);
        TransferActivity activity = Robolectric.buildActivity(TransferActivity.class, intent).setup().visible().get();
        GridView grid = (GridView) activity.findViewById(R.id.device_brand_grid);
        for (int i = 0; i < 300 && grid.getChildCount() < 3; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int i = 0; i < 3; i++) {
            View cell = grid.getChildAt(i);
            android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(cell.getWidth(), cell.getHeight(),
                    android.graphics.Bitmap.Config.ARGB_8888);
            cell.draw(new android.graphics.Canvas(drawn));
            double most = 1;
            for (int x = 0; x < drawn.getWidth(); x++) {
                most = Math.max(most, MarketStoreTest.contrast(drawn.getPixel(1, 1), drawn.getPixel(x, drawn.getHeight() / 2)));
            }
            assertTrue("cell " + i + " holds no readable word", most >= 4.5);
        }
    }

    @Test
    public void theShippedBrandsListAndAPickedBrandsModelLeadsToTheBluetoothStep() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransferActivity.class);
        TransferActivity activity = Robolectric.buildActivity(TransferActivity.class, intent).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.device_brand_grid);
        for (int i = 0; i < 300 && grid.getChildCount() < 3; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, grid.getChildCount());

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ListView versions = (ListView) activity.findViewById(R.id.phone_version_listview);
        assertEquals("Series 40", ((TextView) versions.getChildAt(0).findViewById(R.id.version_name)).getText().toString());

        versions.performItemClick(versions.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Nokia Series 40 phone", ((TextView) activity.findViewById(R.id.device_bluetooth_hint)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_next).getVisibility());
    }

    @Test
    public void otherPhoneAsksForBluetoothAndEachAnswerNamesItsPhone() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransferActivity.class);
        TransferActivity activity = Robolectric.buildActivity(TransferActivity.class, intent).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.device_brand_grid);
        for (int i = 0; i < 300 && grid.getChildCount() < 3; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        MiuiSimContactsTest.press(grid.getChildAt(2), 50);
        android.widget.RadioGroup group = (android.widget.RadioGroup) activity.findViewById(R.id.radio_group_other_phone);
        android.widget.RadioButton yes = (android.widget.RadioButton) group.getChildAt(0);
        android.widget.RadioButton no = (android.widget.RadioButton) group.getChildAt(1);
        assertEquals("Does the other phone have Bluetooth?", ((TextView) ((android.view.ViewGroup) group.getParent()).getChildAt(0)).getText().toString());
        assertEquals("Yes checked, No not", yes.getText() + (yes.isChecked() ? " checked, " : " not, ") + no.getText() + (no.isChecked() ? " checked" : " not"));

        MiuiSimContactsTest.press(activity.findViewById(R.id.btn_next), 50);
        assertEquals("Other phone with Bluetooth", ((TextView) activity.findViewById(R.id.device_bluetooth_hint)).getText().toString());
        MiuiSimContactsTest.press(activity.findViewById(R.id.btn_cancel), 50);
        MiuiSimContactsTest.press(((android.view.ViewGroup) activity.findViewById(R.id.radio_group_other_phone)).getChildAt(1), 50);
        MiuiSimContactsTest.press(activity.findViewById(R.id.btn_next), 50);
        assertEquals("Other phone without Bluetooth", ((TextView) activity.findViewById(R.id.device_bluetooth_hint)).getText().toString());
    }

    @Test
    public void aModelWithoutBluetoothEndsTheImportWithNoWayOn() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransferActivity.class);
        TransferActivity activity = Robolectric.buildActivity(TransferActivity.class, intent).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.device_brand_grid);
        for (int i = 0; i < 300 && grid.getChildCount() < 3; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        MiuiSimContactsTest.press(grid.getChildAt(1), 50);
        MiuiSimContactsTest.press(((ListView) activity.findViewById(R.id.phone_version_listview)).getChildAt(0), 50);

        assertEquals("Motorola phone without Bluetooth", ((TextView) activity.findViewById(R.id.device_bluetooth_hint)).getText().toString());
        assertEquals("Cancel shown: false, Next shown: false", "Cancel shown: " + activity.findViewById(R.id.btn_cancel).isShown()
                + ", Next shown: " + activity.findViewById(R.id.btn_next).isShown());
    }

    /** The brand grid and its adapter agree on the brands while they load: the list changes on the main thread, with its notice. */
    @Test
    public void theBrandGridAndItsAdapterAgreeWhileTheBrandsLoad() throws Exception {
        java.util.List<Runnable> held = new java.util.ArrayList<Runnable>();
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(held::add);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransferActivity.class);
        TransferActivity activity = Robolectric.buildActivity(TransferActivity.class, intent).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.device_brand_grid);
        // The load's worker runs while the grid is shown; its result then waits on the main thread.
        Thread worker = new Thread(() -> held.forEach(Runnable::run));
        worker.start();
        worker.join(10000);
        assertEquals(grid.getCount(), activity.getBrandAdapter().getCount());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, grid.getCount());
    }
}
