/*
 * Lets the user pick a date and time that must not be in the past, and returns it as epoch
 * milliseconds. The starting time comes from the time extra (now if absent) and is held in
 * mCalendar. onDateChanged and onTimeChanged write the picker values into mCalendar and refresh
 * the labels on the two radio buttons. The radio group switches which picker is visible, and the
 * content view is rebuilt when the display rotates. OK clears the seconds, rejects a past time and
 * otherwise returns RESULT_OK; Cancel returns RESULT_CANCELED.
 */
package com.android.mms.ui;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import ixtavex.android.app.ActionBarBaseActivity;
import ixtavex.android.app.AlertDialogBuilder;
import com.miui.selterix.R;
import miui.v5.bridge.TabController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateTimePickerActivity extends ActionBarBaseActivity implements View.OnClickListener,
        DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {

    public static String CONTENT_TYPE = "vnd.android.cursor.item/datetime";
    /**
     * Extra key for the title text shown in the custom title bar.
     */
    public static String titleExtra = "title";
    /**
     * Extra key used both to read the starting time and to return the chosen time in the result
     * intent.
     */
    public static String timeExtra = "time";

    private Button cancelButton;

    private Button okButton;

    private TextView mTitleView;

    private String mTitle;

    private DatePicker datePicker;

    private TimePicker timePicker;

    /**
     * Holds the chosen moment. The pickers write fields into it, and both the button labels and
     * the result read getTimeInMillis.
     */
    private Calendar mCalendar;

    private RadioGroup dateTimeGroup;

    private RadioButton dateButton;

    private RadioButton timeButton;

    /**
     * Kept across initContentViews, so a rebuild after rotation reopens the picker that was
     * showing.
     */
    boolean isDateMode = true;  // true: choose date, false: choose time

    private boolean is24HourView = false;

    /**
     * Last seen display rotation. onConfigurationChanged compares against it, so other
     * configuration changes do not rebuild the views.
     */
    private int mRotation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCalendar = Calendar.getInstance();
        final Intent intent = getIntent();

        // With no time extra, the picker starts at the current time.
        final long time = intent.getLongExtra(timeExtra, System.currentTimeMillis());
        mCalendar.setTimeInMillis(time);

        mTitle = intent.getStringExtra(titleExtra);

        // Always 24-hour. This also makes updateTimeText take the FORMAT_24HOUR branch.
        is24HourView = true;

        // Get default display rotation
        mRotation = getWindow().getWindowManager().getDefaultDisplay().getRotation();

        // Init title bar
        setupTitleBar();

        // Init content views
        initContentViews();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int rotation = getWindow().getWindowManager().getDefaultDisplay().getRotation();
        if (mRotation != rotation) {
            mRotation = rotation;
            // rotation change, need re-layout
            initContentViews();
        }
    }

    /**
     * Initialize the title bar of edit mode.
     */
    private void setupTitleBar() {
        // Set custom view for title bar
        View customView = getLayoutInflater().inflate(R.layout.v5_edit_mode_title_bar_with_default, null);

        // Set custom action bar
        TabController actionBar = getMiuiActionBar();
        // Without an action bar, the custom view is still inflated and its buttons wired, but it
        // is never attached to the window.
        if (actionBar != null) {
            actionBar.setCustomView(customView, new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
        }
        mTitleView = (TextView) customView.findViewById(android.R.id.title);
        // In onClick, button1 acts as cancel and button2 as confirm.
        cancelButton = (Button) customView.findViewById(android.R.id.button1);
        okButton = (Button) customView.findViewById(android.R.id.button2);

        // Make the default button's text color light
        okButton.setTextColor(getResources().getColor(R.color.v5_edit_mode_text_color_light));

        // Set on click listener for two buttons
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Set the title to the title bar
        mTitleView.setText(mTitle);
    }

    /**
     * Checking the date button shows the date picker. Any other checked id, including -1 when the
     * group is cleared, shows the time picker.
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.date_button) {
                showDatePicker(true);
                isDateMode = true;
            } else {
                showDatePicker(false);
                isDateMode = false;
            }
        }
    };

    /**
     * Rebuilds the whole content view, both from onCreate and after a rotation. Every view field
     * is reassigned and the pickers are reseeded from mCalendar, so the user's current choice
     * survives the rebuild.
     */
    private void initContentViews() {
        // Content view of this activity
        setContentView(R.layout.date_time_picker);

        // Get controls
        timePicker = (TimePicker) findViewById(R.id.time_picker);
        timePicker.setIs24HourView(is24HourView);
        datePicker = (DatePicker) findViewById(R.id.date_picker);
        datePicker.setCalendarViewShown(false);
        dateTimeGroup = (RadioGroup) findViewById(R.id.datetimeGroup);
        dateTimeGroup.setOnCheckedChangeListener(checkedChangeListener);
        timeButton = (RadioButton) findViewById(R.id.time_button);
        dateButton = (RadioButton) findViewById(R.id.date_button);

        // Restores the picker that was visible before, since isDateMode outlives the views.
        showDatePicker(isDateMode);
        setupPickers();
        updateDateText();
        updateTimeText();

        // Anchors the window at the bottom at full width, with its height wrapping the content.
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
    }

    private void setupPickers() {
        int year = mCalendar.get(Calendar.YEAR);
        int month = mCalendar.get(Calendar.MONTH);
        int day = mCalendar.get(Calendar.DATE);
        int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = mCalendar.get(Calendar.MINUTE);

        // Passing this as the listener sends each date change to onDateChanged.
        datePicker.init(year, month, day, this);
        // The minimum is the earlier of the chosen time and now, so a starting time in the past
        // still lies inside the allowed range.
        long now = Math.min(mCalendar.getTimeInMillis(), System.currentTimeMillis());
        // Round down to a whole day
        now = (now / 86400000L) * 86400000L;
        datePicker.setMinDate(now);
        // 315,360,000,000 ms / 86,400,000 = 3,650 days, so the date picker spans ten 365-day years
        // from the minimum.
        datePicker.setMaxDate(now + 315360000000L);
        // HOUR_OF_DAY runs 0–23, which matches the 24-hour time picker.
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
        timePicker.setOnTimeChangedListener(this);

        // Both pickers get the same width, margins and text colour through styleNumberPickers.
        styleNumberPickers(timePicker);
        styleNumberPickers(datePicker);
    }

    private void updateDateText() {
        // The date radio button also shows the chosen date, with the year.
        String dateText = DateUtils.formatDateTime(this, mCalendar.getTimeInMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
        dateButton.setText(dateText);
    }

    private void updateTimeText() {
        int flags = DateUtils.FORMAT_SHOW_TIME;
        flags |= is24HourView ? DateUtils.FORMAT_24HOUR : DateUtils.FORMAT_12HOUR;
        String timeText = DateUtils.formatDateTime(this, mCalendar.getTimeInMillis(), flags);
        timeButton.setText(timeText);
    }

    /**
     * Exactly one picker is visible at a time: true shows the date picker, false the time picker.
     */
    final void showDatePicker(boolean datePickerMode) {
        timePicker.setVisibility(datePickerMode ? View.GONE : View.VISIBLE);
        datePicker.setVisibility(datePickerMode ? View.VISIBLE : View.GONE);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case android.R.id.button1: {
                // Cancel still puts the current time in the result intent, but with
                // RESULT_CANCELED.
                final Intent intent = new Intent();
                intent.putExtra(timeExtra, mCalendar.getTimeInMillis());
                setResult(RESULT_CANCELED, intent);
                finish();
                break;
            }
            case android.R.id.button2: {
                // Seconds and milliseconds are cleared before the check, so the returned time sits
                // on a whole minute.
                mCalendar.set(Calendar.SECOND, 0);
                mCalendar.set(Calendar.MILLISECOND, 0);
                // The check runs after the seconds are zeroed. If it is now 10:30:45 and 10:30 is
                // chosen, the time becomes 10:30:00, which is past, so the dialog shows.
                if (mCalendar.getTimeInMillis() < System.currentTimeMillis()) {
                    new AlertDialogBuilder(this)
                            .setMessage(R.string.error_timed_msg)
                            .setPositiveButton(android.R.string.ok, null)
                            .setCancelable(true)
                            .show();
                    // Returning here keeps the activity open so the user can choose again.
                    return;
                }
                final Intent intent = new Intent();
                intent.putExtra(timeExtra, mCalendar.getTimeInMillis());
                setResult(RESULT_OK, intent);
                finish();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // Only the hour and minute change, so the date already set by the date picker is kept.
        mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        mCalendar.set(Calendar.MINUTE, minute);
        updateTimeText();
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // MONTH is zero-based, as DatePicker reports it, so no adjustment is needed.
        mCalendar.set(Calendar.YEAR, year);
        mCalendar.set(Calendar.MONTH, monthOfYear);
        mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        updateDateText();
    }

    /**
     * Depth-first search for NumberPicker children that descends only into LinearLayouts. Pickers
     * that are direct children are collected together. The first nested LinearLayout that yields
     * any pickers returns its list at once, which drops pickers found at this level and skips
     * later siblings. A null group gives an empty list.
     */
    private List<NumberPicker> findNumberPickers(ViewGroup viewGroup) {
        List<NumberPicker> npList = new ArrayList<NumberPicker>();
        if (viewGroup != null) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                if (child instanceof NumberPicker) {
                    npList.add((NumberPicker) child);
                } else if (child instanceof LinearLayout) {
                    List<NumberPicker> result = findNumberPickers((ViewGroup) child);
                    if (result.size() > 0) {
                        return result;
                    }
                }
            }
        }
        return npList;
    }

    /**
     * Returns the first direct EditText child of a NumberPicker. It returns null for a null picker
     * or when there is none, and nested children are not searched.
     */
    private EditText findEditText(NumberPicker np) {
        if (np != null) {
            for (int i = 0; i < np.getChildCount(); i++) {
                View child = np.getChildAt(i);
                if (child instanceof EditText) {
                    return (EditText) child;
                }
            }
        }
        return null;
    }

    /**
     * Gives each found picker a quarter of the display width with 10 px side margins; on a 1080 px
     * wide display, each picker is 270 px wide. All the pickers share one LayoutParams object.
     */
    private void styleNumberPickers(ViewGroup viewGroup) {
        int width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).
                getDefaultDisplay().getWidth() / 4;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(10, 0, 10, 0);
        List<NumberPicker> pickers = findNumberPickers(viewGroup);
        for (NumberPicker picker : pickers) {
            picker.setOrientation(NumberPicker.VERTICAL);
            picker.setLayoutParams(lp);

            // Below API 17 the number text is tinted orange in code.
            if (Build.VERSION.SDK_INT < 17) {
                EditText editText = findEditText(picker);
                if (editText != null) {
                    editText.setTextColor(getResources().getColor(R.color.text_color_orange));
                }
            }
        }
    }
}
