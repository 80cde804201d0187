/*
 * Shows FAQ text with clickable links and a close button. The text is formatted from a string
 * resource and given LinkMovementMethod so links inside respond to taps. The close button's
 * listener is an AccountChangeReceiver built on this activity.
 */
package com.miui.mihome;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.Button;
import android.widget.TextView;

import com.miui.home.util.TextHelper;
import com.miui.selterix.R;

public class MiHomeFAQActivity extends Activity {
    private Button closeButton;
    private TextView detailTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mihomefaq);
        initViews();
    }

    private void initViews() {
        this.detailTextView = (TextView) findViewById(R.id.detail_TextView);
        this.detailTextView.setText(TextHelper.getFormattedText(this, R.string.faq_content));
        this.detailTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // These run after setMovementMethod, which can turn clickability back on, so the view
        // itself ignores taps and long presses while its links still work.
        this.detailTextView.setClickable(false);
        this.detailTextView.setLongClickable(false);
        this.closeButton = (Button) findViewById(R.id.btn_close);
        this.closeButton.setOnClickListener(new AccountChangeReceiver(this));
    }
}
