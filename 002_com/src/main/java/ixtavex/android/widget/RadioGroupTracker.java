package ixtavex.android.widget;

/**
 * Keeps one button of the group checked: a button that becomes checked unchecks the one checked
 * before and becomes the group's checked id.
 */
class RadioGroupTracker implements CheckedStateTracker {
    final RadioGroup this$0;

    RadioGroupTracker(RadioGroup group) {
        this$0 = group;
    }

    public void onCheckedChanged(CheckableBase button, boolean isChecked) {
        // Changes the group makes itself are not tracked again.
        if (this$0.ignoreCheckChanges) {
            return;
        }
        this$0.ignoreCheckChanges = true;
        if (this$0.checkedId != -1) {
            this$0.setCheckedForView(this$0.checkedId, false);
        }
        this$0.ignoreCheckChanges = false;
        this$0.setCheckedIdInternal(button.getId());
    }
}
