package com.miui.yellowpage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.miui.selterix.R;
import com.miui.yellowpage.YellowPageData;
import com.miui.yellowpage.entry.OrderInfo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The recharge module of the yellow pages' home (template 0, com.miui.yellowppage.recharge) opens
 * the recharge screen with the stubs' server's offers; an order for a number is confirmed and stays
 * unpaid, and the history lists it as not paid, with a pay button that opens its payment.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {
    @ClassRule
    public static TemporaryFolder data = new TemporaryFolder();
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = YellowPageData.serve(data.getRoot(), "categories.tsv", "Life\tPhone recharge\t3\trecharge\t0\t\n",
                "recharge.tsv", "10 yuan\t10\t9.98\t10.00\n50 yuan\t50\t49.90\t50.00\n");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void rechargeOpensFromItsModuleAndItsOrderStaysUnpaid() throws Exception {
        Intent intent = YellowPageData.tapModule("Phone recharge");
        assertEquals("com.miui.yellowppage.recharge", intent.getAction());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(RechargeActivity.class.getName(), info.activityInfo.name);
        intent.setClassName(RuntimeEnvironment.getApplication(), info.activityInfo.name);
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();

        View form = activity.getFragmentManager().findFragmentByTag("RechargeFragment").getView();
        RadioGroup offers = (RadioGroup) form.findViewById(R.id.radioGroup);
        waitFor(() -> offers.getChildCount() == 2);
        assertEquals("10 yuan", ((TextView) offers.getChildAt(0)).getText().toString());
        Spanned hint = (Spanned) ((TextView) form.findViewById(R.id.pay_hint)).getText();
        ForegroundColorSpan[] license = hint.getSpans(hint.length() - 1, hint.length(), ForegroundColorSpan.class);
        assertTrue(YellowPageData.readable(license[license.length - 1].getForegroundColor(), activity));
        TextView phone = (TextView) form.findViewById(R.id.phone);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertTrue(phone.getHeight() > 0);
        phone.setText("13800138000");
        offers.check(1);
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        form.findViewById(R.id.pay).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        Spanned summary = (Spanned) ((TextView) confirm.findViewById(android.R.id.message)).getText();
        String words = summary.toString();
        assertTrue(words, words.contains("13800138000") && words.contains(" 50 ") && words.contains("49.90"));
        ForegroundColorSpan marked = summary.getSpans(0, summary.length(), ForegroundColorSpan.class)[0];
        assertTrue(YellowPageData.readable(marked.getForegroundColor(), activity));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Unpaid".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Unpaid", ShadowToast.getTextOfLatestToast());

        activity.getMiuiActionBar().getCustomView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.recharge_history), activity.getTitle().toString());
        View history = activity.getFragmentManager().findFragmentByTag("RechargeOrderListFragment").getView();
        ListView orders = (ListView) history.findViewById(R.id.recharge_list);
        waitFor(() -> orders.getAdapter().getCount() == 1);
        OrderInfo order = (OrderInfo) orders.getAdapter().getItem(0);
        assertEquals("13800138000", order.getPhoneNumber());
        assertTrue(order.isPending());

        // Its pay button opens the payment step, the shop's web payment of the order, which leaves it unpaid.
        View row = orders.getAdapter().getView(0, null, orders);
        row.findViewById(R.id.pay_button).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, pay).setup().get();
        android.webkit.WebView web = (android.webkit.WebView) payment.getFragmentManager().findFragmentByTag("MiShopWebPayFragment").getView();
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        String page = new String(new java.net.URL(shadowOf(web).getLastLoadedUrl()).openStream().readAllBytes(), "UTF-8");
        assertTrue(page, page.contains("Order " + order.getOrderId() + " (49.90) stays unpaid"));

        // Back from the payment page shows the order's result, with its button back in words.
        payment.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        payment.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(payment.getString(R.string.btn_back), ((TextView) payment.findViewById(R.id.payment_back)).getText().toString());
    }

    /** The checked offer's price line names its range, and keeps it once the offer's price for the number is in. */
    @Test
    public void checkedOffersPriceLineNamesItsRange() throws Exception {
        Intent intent = YellowPageData.tapModule("Phone recharge");
        intent.setClassName(RuntimeEnvironment.getApplication(), RechargeActivity.class.getName());
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
        View form = activity.getFragmentManager().findFragmentByTag("RechargeFragment").getView();
        RadioGroup offers = (RadioGroup) form.findViewById(R.id.radioGroup);
        waitFor(() -> offers.getChildCount() == 2);
        ((TextView) form.findViewById(R.id.phone)).setText("13800138000");
        offers.check(1);
        TextView price = (TextView) form.findViewById(R.id.charge_range);
        String range = activity.getString(R.string.recharge_charge_range, "49.90", "50.00");
        waitFor(() -> !range.equals(price.getText().toString()));
        assertEquals(range, price.getText().toString());
    }

    /** The picked offer shows that it is picked: its mark changes when another offer is picked. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void pickedOfferLooksPicked() throws Exception {
        Intent intent = YellowPageData.tapModule("Phone recharge");
        intent.setClassName(RuntimeEnvironment.getApplication(), RechargeActivity.class.getName());
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
        RadioGroup offers = (RadioGroup) activity.getFragmentManager().findFragmentByTag("RechargeFragment").getView()
                .findViewById(R.id.radioGroup);
        waitFor(() -> offers.getChildCount() == 2);
        offers.check(0);
        int picked = markColour((android.widget.CompoundButton) offers.getChildAt(0));
        offers.check(1);
        org.junit.Assert.assertNotEquals(picked, markColour((android.widget.CompoundButton) offers.getChildAt(0)));
    }

    /** The colour at the middle of a radio button's mark, as the button draws. */
    private static int markColour(android.widget.CompoundButton button) {
        button.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        button.layout(0, 0, 720, button.getMeasuredHeight());
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(720, button.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        button.draw(new android.graphics.Canvas(shot));
        return shot.getPixel(button.getButtonDrawable().getIntrinsicWidth() / 2, button.getHeight() / 2);
    }

    @Test
    public void backFromTheHistoryShowsTheFormWithItsNumberAndOffers() throws Exception {
        Intent intent = YellowPageData.tapModule("Phone recharge");
        intent.setClassName(RuntimeEnvironment.getApplication(), RechargeActivity.class.getName());
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
        View form = activity.getFragmentManager().findFragmentByTag("RechargeFragment").getView();
        RadioGroup offers = (RadioGroup) form.findViewById(R.id.radioGroup);
        waitFor(() -> offers.getChildCount() == 2);
        ((TextView) form.findViewById(R.id.phone)).setText("13800138000");

        activity.getMiuiActionBar().getCustomView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View history = activity.getFragmentManager().findFragmentByTag("RechargeOrderListFragment").getView();
        ListView orders = (ListView) history.findViewById(R.id.recharge_list);
        View empty = history.findViewById(R.id.loading_text);
        waitFor(() -> empty.isShown() || orders.getAdapter().getCount() > 0);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.recharge_title), activity.getTitle().toString());
        View again = activity.getFragmentManager().findFragmentByTag("RechargeFragment").getView();
        RadioGroup offersAgain = (RadioGroup) again.findViewById(R.id.radioGroup);
        waitFor(() -> offersAgain.getChildCount() == 2);
        assertEquals("13800138000", ((TextView) again.findViewById(R.id.phone)).getText().toString());
        assertEquals(2, offersAgain.getChildCount());
        assertTrue(offersAgain.getCheckedRadioButtonId() >= 0);
    }
}
