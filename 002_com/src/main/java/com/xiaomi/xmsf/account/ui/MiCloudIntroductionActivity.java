/*
 * First-run introduction screen. It fills a paged ScreenView with layouts chosen by a build flag
 * and places its seek indicator near the bottom. Its start button opens WelcomeActivity for a
 * result. When that result comes back, this activity passes the result code on to its own caller
 * and closes.
 */
package com.xiaomi.xmsf.account.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.xiaomi.xmsf.R;

import normerio.miui.os.Build;
import normerio.miui.widget.ScreenView;

public class MiCloudIntroductionActivity extends Activity implements View.OnClickListener {
    /**
     * Page layout ids for the two build variants. The array is picked in onCreate by
     * Build.IS_CM_CUSTOMIZATION.
     */
    private static final int[] defaultPageLayouts = new int[0];
    private static final int[] cmPageLayouts = new int[0];
    private Button startButton;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.wizard_introduction);
        ScreenView screenView = (ScreenView) findViewById(R.id.screenview);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2, 81);
        // The seek-point indicator is offset from the bottom by a dimension resource.
        layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.screen_seek_bar_bottom_margin);
        screenView.setSeekBarPosition(layoutParams);
        screenView.setSeekPointResource(R.drawable.screen_view_point);
        LayoutInflater inflater = LayoutInflater.from(this);
        int[] pageLayouts = Build.IS_CM_CUSTOMIZATION ? cmPageLayouts : defaultPageLayouts;
        for (int layoutId : pageLayouts) {
            // Inflated without a parent, so the page has no layout params until addView gives it
            // some. That is why the width is set after adding, not before.
            View page = inflater.inflate(layoutId, null, false);
            screenView.addView(page);
            page.getLayoutParams().width = -1;
        }
        this.startButton = (Button) findViewById(R.id.start_button);
        this.startButton.setOnClickListener(this);
    }

    public void onClick(View view) {
        if (view == this.startButton) {
            Intent intent = new Intent(this, WelcomeActivity.class);
            // These extras ask WelcomeActivity to show its detail view and to enable sync
            // automatically. Request code 1 matches the check in onActivityResult.
            intent.putExtra("show_detail", true);
            intent.putExtra("extra_auto_enable_sync", true);
            startActivityForResult(intent, 1);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The welcome flow's result code becomes this activity's result, so whoever launched the
        // introduction sees the outcome of the whole flow.
        if (requestCode == 1) {
            setResult(resultCode);
            finish();
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }
}
