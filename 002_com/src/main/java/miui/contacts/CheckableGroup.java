/*
 * Holds a named list of contact groups with a checked flag, which starts as true when the group is
 * built and changes only through setChecked.
 */
package miui.contacts;

import java.util.ArrayList;

public class CheckableGroup {
    private String mName;
    private boolean mChecked;
    private ArrayList<ContactGroup> items;

    public ArrayList<ContactGroup> getItems() {
        return this.items;
    }
    
    public CheckableGroup(ArrayList<ContactGroup> items, String name) {
        this.items = items;
        this.mName = name;
        this.mChecked = true;
    }

    public boolean isChecked() {
        return this.mChecked;
    }

    public void setChecked(boolean checked) {
        this.mChecked = checked;
    }
}
