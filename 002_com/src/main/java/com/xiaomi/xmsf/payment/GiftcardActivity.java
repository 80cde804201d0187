/*
 * Shows the user's gift cards in a list. onCreate reads the market type and verify extras and
 * looks up the list, progress, error and hint views. It then adds spacer rows, attaches a
 * GiftcardListAdapter and starts a GiftcardQueryTask, which is handed the activity itself. The
 * views and the adapter are package-visible fields.
 */
package com.xiaomi.xmsf.payment;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.miui.selterix.R;

import miui.widget.ProgressBar;

public class GiftcardActivity extends PaymentBaseActivity {
    ListView listView;
    ProgressBar mProgressBar;
    TextView errorText;
    ImageView errorIcon;
    View mEmptyView;
    TextView giftcardHint;
    GiftcardListAdapter adapter;
    String marketType;
    String marketVerify;
    /**
     * Holds the fixed state string "FROZE", which is set in the constructor.
     */
    String frozenState;

    public GiftcardActivity() {
        this.frozenState = "FROZE";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.marketType = this.getIntent().getStringExtra("payment_market_type");
        this.marketVerify = this.getIntent().getStringExtra("payment_market_verify");
        this.setContentView(R.layout.giftcard);
        this.listView = (ListView) this.findViewById(android.R.id.list);
        this.mProgressBar = (ProgressBar) this.findViewById(R.id.progress);
        this.errorText = (TextView) this.findViewById(R.id.error);
        this.errorIcon = (ImageView) this.findViewById(R.id.error_icon);
        this.mEmptyView = this.findViewById(R.id.empty);
        this.giftcardHint = (TextView) this.findViewById(R.id.giftcard_hint);
        // Blank header and footer views give the list its top and bottom padding
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(-1, this.getResources().getDimensionPixelSize(R.dimen.giftcard_list_top_padding));
        View spacer = new View(this);
        spacer.setLayoutParams(params);
        this.listView.addHeaderView(spacer);
        params = new AbsListView.LayoutParams(-1, this.getResources().getDimensionPixelSize(R.dimen.giftcard_list_bottom_padding));
        spacer = new View(this);
        spacer.setLayoutParams(params);
        this.listView.addFooterView(spacer);
        this.setTitle(this.getResources().getString(R.string.giftcard_record));
        // The empty view stands in for the list while the adapter has no rows.
        this.listView.setEmptyView(this.mEmptyView);
        this.adapter = new GiftcardListAdapter(this);
        // The adapter is attached before the query task below starts, so the list already has its
        // adapter when the query begins.
        this.listView.setAdapter(this.adapter);
        (new GiftcardQueryTask(this)).execute(new Void[0]);
    }
}
