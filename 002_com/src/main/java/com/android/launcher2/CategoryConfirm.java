package com.android.launcher2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A bar with OK and Cancel buttons that passes the user's answer on an intelligent category
 * proposal to the launcher. The buttons are looked up and wired after inflation. setLauncher must
 * be called before any click, because both handlers call the launcher.
 */
public class CategoryConfirm extends LinearLayout implements View.OnClickListener {
    private Launcher mLauncher;
    private Button mButtonOK, mButtonCancel;

    public CategoryConfirm(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        mButtonOK = (Button)findViewById(R.id.btn_category_ok);
        mButtonCancel = (Button)findViewById(R.id.btn_category_cancel);

        mButtonOK.setOnClickListener(this);
        mButtonCancel.setOnClickListener(this);
    }

    public void setLauncher(Launcher launcher) {
        mLauncher = launcher;
    }

    public void onCancel() {
        mLauncher.cancelIntelligentCategory();
    }

    public void onConfirm() {
        mLauncher.applyIntelligentCategory();
    }

    @Override
    public void onClick(View v) {
        // Clicks from views with any other id do nothing.
        switch (v.getId()) {
        case R.id.btn_category_ok:
            onConfirm();
            break;
        case R.id.btn_category_cancel:
            onCancel();
            break;
        }
    }
}
