/*
 * Asks for a slide's duration in an activity without a title bar. Slide index, total and starting
 * duration come from the intent on first start, and from a nested state bundle after recreation.
 * onSaveInstanceState writes that bundle. saveDuration checks the text and, for a positive
 * integer, finishes with RESULT_OK and the text as the result intent's action.
 */
package com.android.mms.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import ixtavex.android.widget.EditText;
import com.miui.selterix.R;

/**
 * Dialog to set slide duration.
 */
public class EditSlideDurationActivity extends Activity {
    private Button doneButton;

    private EditText durationText;

    private TextView label;

    private int slideIndex;

    private int slideTotal;

    private Bundle mState;

    private final View.OnKeyListener keyListener = new SlideDurationKeyListener(this);

    private final View.OnClickListener doneClickListener = new SlideDurationClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature afterwards throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.edit_slide_duration);

        int displayDur;
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            slideIndex = intent.getIntExtra("slide_index", 1);
            slideTotal = intent.getIntExtra("slide_total", 1);
            displayDur = intent.getIntExtra("dur", 8);
        } else {
            // Reads the nested bundle that onSaveInstanceState stored under the state key.
            mState = savedInstanceState.getBundle("state");
            slideIndex = mState.getInt("slide_index", 1);
            slideTotal = mState.getInt("slide_total", 1);
            displayDur = mState.getInt("dur", 8);
        }

        label = (TextView) findViewById(R.id.label);
        // The index is shown one-based: slide_index 0 with slide_total 3 reads "1/3".
        label.setText(getString(R.string.duration_selector_title) + " " + (slideIndex + 1) + "/" + slideTotal);

        durationText = (EditText) findViewById(R.id.text);
        durationText.setText(String.valueOf(displayDur));
        durationText.setOnKeyListener(keyListener);

        doneButton = (Button) findViewById(R.id.done);
        doneButton.setOnClickListener(doneClickListener);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mState = new Bundle();
        mState.putInt("slide_index", slideIndex);
        mState.putInt("slide_total", slideTotal);
        // Text that is not an integer, including an empty field, is saved as 5.
        int dur = 5;
        try {
            dur = Integer.parseInt(durationText.getText().toString());
        } catch (NumberFormatException e) {
        }
        mState.putInt("dur", dur);
        outState.putBundle("state", mState);
    }

    /**
     * Returns the duration if it's valid, otherwise shows an error.
     */
    protected void saveDuration() {
        String s = durationText.getText().toString();
        int duration;
        try {
            duration = Integer.valueOf(s);
        } catch (NumberFormatException e) {
            showError(R.string.duration_not_a_number);
            return;
        }
        // Zero and negative values parse fine, but they are rejected here: "0" or "-2" shows the
        // duration_zero error.
        if (duration <= 0) {
            showError(R.string.duration_zero);
        } else {
            // The raw text becomes the intent action rather than the parsed number, so entering
            // 007 returns the action "007", not "7".
            setResult(RESULT_OK, new Intent(durationText.getText().toString()));
            finish();
        }
    }

    // show an error and set the focus to the duration box
    private void showError(int resId) {
        durationText.requestFocus();
        // Selecting all the text lets the next keystroke replace the bad value.
        durationText.selectAll();
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }
}
