package miui.mihome.taskmanager;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

/**
 * One recent task as the task manager lists it: the intent that brings it back, its app and
 * process, its label and icon, and whether it is locked against clearing or selected.
 */
public class TaskInfo {
    private static long sNextItemId;

    /** Stable id of the list item, unique within the process. */
    public final long itemId;
    /** The system's id of the task; negative when there is no task to move to the front. */
    public final int taskId;
    public final int taskType;
    public final ResolveInfo resolveInfo;
    public final Intent intent;
    public final String packageName;
    public final String processName;
    public final CharSequence description;
    public boolean locked;
    public boolean selected;
    private String mLabel;
    private Drawable mIcon;

    public TaskInfo(int taskId, int taskType, ResolveInfo resolveInfo, Intent intent, String packageName,
            CharSequence description) {
        synchronized (TaskInfo.class) {
            this.itemId = sNextItemId++;
        }
        this.taskId = taskId;
        this.taskType = taskType;
        this.resolveInfo = resolveInfo;
        this.intent = intent;
        this.packageName = packageName;
        this.processName = resolveInfo.activityInfo.processName;
        this.description = description;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    public Drawable getIcon() {
        return mIcon;
    }

    public void setIcon(Drawable icon) {
        mIcon = icon;
    }
}
