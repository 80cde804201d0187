package com.xiaomi.xmsf.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.app.Application;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.miui.selterix.R;
import com.xiaomi.xmsf.payment.data.Connection;
import com.xiaomi.xmsf.payment.data.PaymentUtils;
import com.xiaomi.xmsf.payment.model.PaymentSession;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The gift card list, as the Mibi center opens it, filled from the server's answer. */
@RunWith(RobolectricTestRunner.class)
public class GiftcardActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static final long FUTURE = System.currentTimeMillis() + 86400000L * 30;

    private String unitOfRow(GiftcardActivity activity, int position) {
        GiftcardListItem row = (GiftcardListItem) activity.adapter.getView(position, null, new FrameLayout(activity));
        return ((TextView) row.findViewById(R.id.unit)).getText().toString();
    }

    @Test
    public void cardsAreListedWithTheirStateAndAmounts() throws Exception {
        PaymentSession session = PaymentSession.create(app, new Account("42", "com.xiaomi"));
        Intent intent = new Intent(app, GiftcardActivity.class).putExtra("payment_session", session);
        GiftcardActivity activity = Robolectric.buildActivity(GiftcardActivity.class, intent).setup().get();

        GiftcardQueryTask query = new GiftcardQueryTask(activity);
        JSONObject answer = new JSONObject()
                .put("giftcardNum", 3)
                .put("giftcardList", new org.json.JSONArray()
                        .put(card("g1", 5000, 2000, FUTURE))
                        .put(card("g2", 5000, 0, FUTURE))
                        .put(card("g3", 5000, 1000, 1000L)));
        assertEquals(Connection.NetworkError.OK, query.onSuccessResponse(answer));
        query.onSuccess();

        assertEquals(3, activity.adapter.getCount());
        GiftcardListItem row = (GiftcardListItem) activity.adapter.getView(0, null, new FrameLayout(activity));
        assertEquals(PaymentUtils.formatAmount(2000), ((TextView) row.findViewById(R.id.available)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.acitivity_and_denomination)).getText().toString().contains("Spring g1"));
        assertEquals(activity.getString(R.string.giftcard_denom_available), unitOfRow(activity, 0));
        // Spent and expired cards are greyed out.
        assertEquals(activity.getString(R.string.giftcard_denom), unitOfRow(activity, 1));
        assertEquals(activity.getString(R.string.giftcard_denom), unitOfRow(activity, 2));

        // A frozen account shows every usable card as frozen.
        answer.put("status", "FROZE");
        query.onSuccessResponse(answer);
        query.onSuccess();
        assertEquals(activity.getString(R.string.giftcard_denom_frozen), unitOfRow(activity, 0));

        // A card without its description spoils the whole answer.
        answer.put("giftcardList", new org.json.JSONArray().put(card("g4", 100, 100, FUTURE).put("activityDesc", "")));
        assertEquals(Connection.NetworkError.SERVER_ERROR, query.onSuccessResponse(answer));
    }

    private static JSONObject card(String id, long total, long available, long expires) throws Exception {
        return new JSONObject().put("id", id).put("giftcardTotalBalance", total)
                .put("giftcardAvailableBalance", available).put("activityDesc", "Spring " + id)
                .put("expireTime", expires);
    }
}
