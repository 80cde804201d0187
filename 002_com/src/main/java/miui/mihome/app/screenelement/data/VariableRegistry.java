/*
 * Stores named number and string variables in two separate index-based tables, each guarded by its
 * own lock. A name is registered once to get a stable slot index, and values are then read and
 * written by index. Reads of an unknown or never-set slot give null, and the version read gives
 * -1. reset sets every stored value to null but keeps names and indexes.
 */
package miui.mihome.app.screenelement.data;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class VariableRegistry {
    private static boolean DBG = false;
    /**
     * Next free number index; it only grows, so an index is never reused for another name.
     */
    private int numberCount = 0;
    private HashMap<String, Integer> numberIndexes = new HashMap<>();
    /**
     * Indexed by registered index. Slots stay null until first set, and the list can be shorter
     * than numberCount when names are registered but never set.
     */
    private ArrayList<NumberValue> numberValues = new ArrayList<>();
    private Object numberLock = new Object();
    private int stringCount = 0;
    private HashMap<String, Integer> stringIndexes = new HashMap<>();
    private ArrayList<StringValue> stringValues = new ArrayList<>();
    private Object stringLock = new Object();

    public int registerNumberVariable(String name) {
        int index;
        synchronized (this.numberLock) {
            // lookupIndex returns the existing index or assigns the current count, and only the
            // second case advances the count. Example: registering "a", "b", then "a" gives 0, 1,
            // 0 and leaves the count at 2.
            index = lookupIndex(this.numberIndexes, name, this.numberCount);
            if (index == this.numberCount) {
                this.numberCount++;
            }
            if (DBG) {
                Log.d("Variables", "registerNumberVariable: " + name + "  index:" + index);
            }
        }
        return index;
    }

    public int registerStringVariable(String name) {
        int index;
        synchronized (this.stringLock) {
            index = lookupIndex(this.stringIndexes, name, this.stringCount);
            if (index == this.stringCount) {
                this.stringCount++;
            }
            if (DBG) {
                Log.d("Variables", "registerStringVariable: " + name + "  index:" + index);
            }
        }
        return index;
    }

    /**
     * Reads and writes the map, so callers hold the matching lock around it.
     */
    private static final int lookupIndex(HashMap<String, Integer> indexes, String name, int currentCount) {
        Integer candidate = indexes.get(name);
        if (candidate != null) {
            return candidate.intValue();
        }
        candidate = Integer.valueOf(currentCount);
        indexes.put(name, candidate);
        return candidate.intValue();
    }

    public final void setNumberByName(String name, double value) {
        // Registers the name if it is new, so setting an unknown name creates it.
        setNumber(registerNumberVariable(name), value);
    }

    public final void setNumberByName(String name, Double value) {
        // This overload accepts null, which clears the variable's value.
        setNumber(registerNumberVariable(name), value);
    }

    public final void setNumber(int index, double value) {
        setNumber(index, Double.valueOf(value));
    }

    public final void setNumber(int index, Double value) {
        // A negative index is ignored without error.
        if (index >= 0) {
            synchronized (this.numberLock) {
                // Pads with nulls up to the index; for example, setting index 3 on an empty list
                // adds four nulls, then fills slot 3.
                while (index > this.numberValues.size() - 1) {
                    this.numberValues.add(null);
                }
                NumberValue tracker = this.numberValues.get(index);
                if (tracker == null) {
                    // A newly created slot starts at version 0; an existing slot keeps its object
                    // and is updated through setValue.
                    this.numberValues.set(index, new NumberValue(value, 0));
                } else {
                    tracker.setValue(value);
                }
            }
        }
    }

    public void setStringByName(String name, String value) {
        setString(registerStringVariable(name), value);
    }

    public final void setString(int index, String value) {
        if (index >= 0) {
            synchronized (this.stringLock) {
                // Same padding and creation rules as setNumber, applied to the string table.
                while (index > this.stringValues.size() - 1) {
                    this.stringValues.add(null);
                }
                StringValue v = this.stringValues.get(index);
                if (v == null) {
                    this.stringValues.set(index, new StringValue(value, 0));
                } else {
                    v.setValue(value);
                }
            }
        }
    }

    public Double getNumber(int index) {
        Double d;
        synchronized (this.numberLock) {
            // Out-of-range and never-set slots both read as null, so null alone does not show
            // whether the name was registered.
            if (index < 0 || index > this.numberValues.size() - 1) {
                d = null;
            } else {
                NumberValue tracker = this.numberValues.get(index);
                d = tracker == null ? null : tracker.mValue;
            }
        }
        return d;
    }

    public String getString(int index) {
        String str;
        synchronized (this.stringLock) {
            if (index < 0 || index > this.stringValues.size() - 1) {
                str = null;
            } else {
                StringValue tracker = this.stringValues.get(index);
                str = tracker == null ? null : tracker.mValue;
            }
        }
        return str;
    }

    public int getNumberVersion(int index) {
        int i;
        synchronized (this.numberLock) {
            if (index < 0 || index > this.numberValues.size() - 1) {
                // -1 marks a slot that has no value object yet.
                i = -1;
            } else {
                NumberValue tracker = this.numberValues.get(index);
                i = tracker == null ? -1 : tracker.mVersion;
            }
        }
        return i;
    }

    public int getStringVersion(int index) {
        int i;
        synchronized (this.stringLock) {
            if (index < 0 || index > this.stringValues.size() - 1) {
                i = -1;
            } else {
                StringValue tracker = this.stringValues.get(index);
                i = tracker == null ? -1 : tracker.mVersion;
            }
        }
        return i;
    }

    public void reset() {
        int i;
        int count = this.numberValues.size();
        for (i = 0; i < count; i++) {
            // Passing null goes through setValue on existing slot objects, so every index stays
            // valid after a reset.
            setNumber(i, null);
        }
        count = this.stringValues.size();
        for (i = 0; i < count; i++) {
            setString(i, null);
        }
    }
}
