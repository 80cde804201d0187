package ixtavex.android.widget;

/** Told by a button of a RadioGroup when its checked state changes. */
interface CheckedStateTracker {
    void onCheckedChanged(CheckableBase button, boolean isChecked);
}
