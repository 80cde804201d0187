/*
 * Holds named int values in the order they were added and decides which value getValue returns.
 * selectValue fixes one value, turns on toggle mode, which steps through every value, or turns on
 * cycle mode, which steps through a chosen list. Callers add values first, then select, then call
 * advance before each getValue.
 */
package miui.mihome.app.screenelement;

import java.util.ArrayList;

class CycleValueList {
    private int currentIndex;
    private boolean cycleMode;
    private int cycleIndex;
    private boolean toggleMode;
    private ArrayList<String> names = new ArrayList<>();
    private ArrayList<Integer> values = new ArrayList<>();
    private ArrayList<Integer> cycleIndices = new ArrayList<>();

    public void addValue(String name, int value) {
        this.names.add(name);
        this.values.add(Integer.valueOf(value));
    }

    // Accepts a single value name, "toggle", or a comma-separated list of names to cycle through.
    public boolean selectValue(String name) {
        boolean success = false;
        int index = indexOfName(name);
        if (index >= 0) {
            this.currentIndex = index;
            success = true;
        } else if ("toggle".equals(name)) {
            this.toggleMode = true;
            success = true;
        } else {
            // Parts are matched exactly with no trimming, so "silent, vibrate" fails on "
            // vibrate". A null name reaches this split and throws NullPointerException.
            String[] cycleNames = name.split(",");
            for (String cycleName : cycleNames) {
                int cycleValueIndex = indexOfName(cycleName);
                if (cycleValueIndex < 0) {
                    return false;
                }
                this.cycleIndices.add(Integer.valueOf(cycleValueIndex));
            }
            this.cycleMode = true;
            return true;
        }
        return success;
    }

    private int indexOfName(String name) {
        int i = 0;
        while (i < this.names.size()) {
            if (this.names.get(i).equals(name)) {
                return i;
            }
            i++;
        }
        return -1;
    }

    /**
     * In cycle mode the position starts at 0 and moves forward before it is read. For
     * "silent,vibrate" (indices 1 and 2), the first advance picks vibrate and the second goes back
     * to silent. In toggle mode with three values the index goes 0→1→2→0. With no selection,
     * advance does nothing.
     */
    public void advance() {
        if (this.cycleMode) {
            this.cycleIndex++;
            this.cycleIndex %= this.cycleIndices.size();
            this.currentIndex = this.cycleIndices.get(this.cycleIndex).intValue();
        } else if (this.toggleMode) {
            this.currentIndex++;
            this.currentIndex %= this.names.size();
        }
    }

    /**
     * Before any selection or advance, currentIndex is 0, so this returns the first value added.
     * With no values added, it throws.
     */
    public int getValue() {
        return this.values.get(this.currentIndex).intValue();
    }
}
