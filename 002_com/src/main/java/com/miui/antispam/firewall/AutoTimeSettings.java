package com.miui.antispam.firewall;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TimePicker;

import com.miui.selterix.R;

import miui.provider.QuietMode;

/**
 * The quiet-mode timer's times: the radio list of AutoTimeFragment picks the start or the end time,
 * and the time picker below it sets the picked one, in minutes past midnight.
 */
public class AutoTimeSettings extends Activity implements TimePicker.OnTimeChangedListener {
    int startTime;
    int endTime;
    private int selectedKey = -1;
    private TimePicker timePicker;
    private AutoTimeFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The times list is added anew below at every creation: one that the framework restored
        // would be made without its settings, before the time picker exists.
        super.onCreate(null);
        setContentView(R.layout.fw_auto_time_settings);
        timePicker = (TimePicker) findViewById(R.id.time_picker);
        timePicker.setIs24HourView(android.text.format.DateFormat.is24HourFormat(this));
        fragment = new AutoTimeFragment(this);
        getFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
    }

    public void setStartTime(int time) {
        startTime = time;
    }

    public void setEndTime(int time) {
        endTime = time;
    }

    /** Row key (0 start, 1 end, else none) is picked, and the picker shows its time. */
    public void selectTime(int key, int time) {
        selectedKey = -1;
        timePicker.setHour(time / 60);
        timePicker.setMinute(time % 60);
        selectedKey = key;
        timePicker.setOnTimeChangedListener(this);
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        int time = hourOfDay * 60 + minute;
        if (selectedKey == 0) {
            startTime = time;
            QuietMode.setStartTimeOfQm(this, time);
            fragment.updateFirstSummary(time);
        } else if (selectedKey == 1) {
            endTime = time;
            QuietMode.setEndTimeOfQm(this, time);
            fragment.updateSecondSummary(time);
        } else {
            return;
        }
        if (QuietMode.isAutoTimerOfQmEnabled(this)) {
            BlacklistHelper.restoreAutoTimer(this);
        }
    }
}
