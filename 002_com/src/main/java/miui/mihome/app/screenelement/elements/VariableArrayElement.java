/*
 * A non-drawing element that holds an array of values. The values come from Var children under
 * Vars, or later from setData; Item children under Items become bindings. The "type" attribute
 * selects double, string or bitmap values. A named element publishes the item count as a variable.
 * Listeners receive the raw data array when they register and again after each setData call, and
 * each time tick advances every item binding.
 */
package miui.mihome.app.screenelement.elements;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import miui.mihome.app.screenelement.ScreenElementRoot;
import miui.mihome.app.screenelement.util.ElementUtils;
import miui.mihome.app.screenelement.util.ValueTracker;

import org.w3c.dom.Element;

public class VariableArrayElement extends ScreenElement {
    /** What the array's values are. */
    public enum Type {
        /**
         * A missing or unrecognised type attribute gives DOUBLE.
         */
        DOUBLE, STRING, BITMAP
    }

    /**
     * One VariableValue per entry. Its size sets the item count at init.
     */
    ArrayList<VariableValue> variables;
    ArrayList<VariableArrayBinding> items;
    /**
     * The raw values handed to listeners. It stays null until init or setData.
     */
    Object[] mData;
    Type dataType;
    /**
     * A set, so registering the same listener twice keeps one entry, although each add call still
     * notifies it.
     */
    HashSet<VariableArrayListener> listeners;
    private ValueTracker countVar;
    private int mItemCount;

    public VariableArrayElement(Element ele, ScreenElementRoot root) {
        super(ele, root);
        this.variables = new ArrayList<VariableValue>();
        this.items = new ArrayList<VariableArrayBinding>();
        this.dataType = Type.DOUBLE;
        this.listeners = new HashSet<VariableArrayListener>();
        if (ele != null) {
            final String type = ele.getAttribute("type");
            if ("string".equalsIgnoreCase(type)) {
                this.dataType = Type.STRING;
            } else if ("bitmap".equalsIgnoreCase(type)) {
                this.dataType = Type.BITMAP;
            } else {
                this.dataType = Type.DOUBLE;
            }
            final Element varsElement = ElementUtils.findChild(ele, "Vars");
            ElementUtils.forEachChild(varsElement, "Var", new ArrayHeaderListener(this));
            ElementUtils.forEachChild(ElementUtils.findChild(ele, "Items"), "Item", new ArrayEntryListener(this));
            // Only named elements get the count variable.
            if (this.hasName) {
                this.countVar = new ValueTracker(this.mName, "count", root.getVariables());
            }
        }
    }

    @Override
    protected void drawElement(Canvas c) {
    }

    @Override
    protected void onTimeTick(final long time) {
        for (int size = this.items.size(), i = 0; i < size; ++i) {
            this.items.get(i).tick();
        }
    }

    @Override
    public void init() {
        // Bindings are initialised before the count and data are taken.
        for (int size = this.items.size(), i = 0; i < size; ++i) {
            this.items.get(i).init();
        }
        this.mItemCount = this.variables.size();
        if (this.countVar != null) {
            this.countVar.set(this.mItemCount);
        }
        // Data supplied through setData before init is kept rather than rebuilt from the Var
        // values.
        if (this.mData == null) {
            this.mData = new Object[this.mItemCount];
            for (int i = 0; i < this.mItemCount; ++i) {
                this.mData[i] = this.variables.get(i).mValue;
            }
        }
    }

    public void setData(Object[] o) {
        // A null array empties the element: the count becomes 0 and mData becomes a zero-length
        // array.
        this.variables.clear();
        if (o == null) {
            this.mItemCount = 0;
        } else {
            for (Object value : o) {
                this.variables.add(new VariableValue(this, value));
            }
            this.mItemCount = o.length;
        }
        if (this.countVar != null) {
            this.countVar.set(this.mItemCount);
        }
        if (this.mData == null || this.mData.length != this.mItemCount) {
            this.mData = new Object[this.mItemCount];
        }
        if (o != null) {
            // A shallow copy, so later writes to the caller's array do not reach listeners.
            this.mData = Arrays.copyOf(o, this.mItemCount);
        }
        // Bindings are reinitialised before listeners are told, so both see the same new data.
        for (VariableArrayBinding binding : this.items) {
            binding.init();
        }
        for (VariableArrayListener listener : this.listeners) {
            if (listener != null) {
                listener.onDataChanged(this.mData);
            }
        }
    }

    public void registerListener(VariableArrayListener listener, boolean add) {
        if (listener != null) {
            // Adding delivers the current data at once, which is null if neither init nor setData
            // has run. Removing sends nothing, and a null listener is ignored.
            if (add) {
                this.listeners.add(listener);
                listener.onDataChanged(this.mData);
            } else {
                this.listeners.remove(listener);
            }
        }
    }

    public double[] getDoubleValues() {
        // Each value is evaluated now against the expression context, so the result reflects
        // current variables. Its length equals the number of entries.
        double[] results = new double[this.variables.size()];
        for (int i = 0; i < this.variables.size(); ++i) {
            results[i] = this.variables.get(i).evaluateDouble(this.getContext().expressionContext);
        }
        return results;
    }

    /**
     * Set by init or setData. It reads 0 before either runs.
     */
    public int getItemCount() {
        return this.mItemCount;
    }
}
