package com.xiaomi.xmsf.account.ui;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.miui.selterix.R;

import java.util.concurrent.Future;

/**
 * A step of the account screens with a back, a next and a skip button at the foot of its layout
 * (ids btn_previous, btn_next, skip_button; a layout may leave any out). Their clicks go to the
 * ItemActionListener as onLogin, onRegister and onSkip.
 */
public class BaseAccountFragment extends Fragment {
    ItemActionListener listener;
    private Button backButton;
    private Button nextButton;
    private Button skipButton;

    public void setItemActionListener(ItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        backButton = (Button) view.findViewById(R.id.btn_previous);
        nextButton = (Button) view.findViewById(R.id.btn_next);
        skipButton = (Button) view.findViewById(R.id.skip_button);
        View.OnClickListener clicks = new ActionButtonListener(this, backButton, nextButton, skipButton);
        for (Button button : new Button[] {backButton, nextButton, skipButton}) {
            if (button != null) {
                button.setOnClickListener(clicks);
            }
        }
    }

    protected void setBackButtonText(int resId) {
        if (backButton != null) {
            backButton.setText(resId);
        }
    }

    protected void setNextButtonText(int resId) {
        if (nextButton != null) {
            nextButton.setText(resId);
        }
    }

    /** An inactive button shows but takes no clicks. */
    protected void setBackButtonInactive(boolean inactive) {
        if (backButton != null) {
            backButton.setEnabled(!inactive);
        }
    }

    protected void setNextButtonInactive(boolean inactive) {
        if (nextButton != null) {
            nextButton.setEnabled(!inactive);
        }
    }

    /**
     * The check that the next button starts, whose Bundle holds "result" (-1 when the step may
     * go on) and "data"; null for a step without one.
     */
    public Future<Bundle> startTask() {
        return null;
    }

    /** Shows the soft keyboard for view, or hides it. */
    protected void updateViewState(View view, boolean showInput) {
        if (view == null || getActivity() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (showInput) {
            view.requestFocus();
            imm.showSoftInput(view, 0);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
