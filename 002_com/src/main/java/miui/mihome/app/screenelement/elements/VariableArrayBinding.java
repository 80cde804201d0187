/*
 * Keeps one named variable equal to the item of the owning VariableArrayElement picked by an index
 * expression, stored as a string or a double depending on the owner's data type. init forces a
 * fresh read, and tick reads again unless the binding is marked const.
 */
package miui.mihome.app.screenelement.elements;

import miui.mihome.app.screenelement.data.Expression;
import miui.mihome.app.screenelement.data.VariableRegistry;
import miui.mihome.app.screenelement.elements.VariableArrayElement.Type;
import miui.mihome.app.screenelement.util.StringVariable;
import miui.mihome.app.screenelement.util.ValueTracker;

import org.w3c.dom.Element;

class VariableArrayBinding {
    private boolean isConst;
    private int mIndex;
    private String mName;
    private Expression indexExpression;
    final VariableArrayElement owner;
    private boolean pending;
    private StringVariable stringVar;
    private ValueTracker doubleVar;

    public VariableArrayBinding(VariableArrayElement owner, Element ele) {
        this.owner = owner;
        this.mIndex = -1;
        if (ele != null) {
            this.mName = ele.getAttribute("name");
            this.indexExpression = Expression.build(ele.getAttribute("index"));
            // Only a case-insensitive "true" makes the binding const; a missing attribute gives
            // false.
            this.isConst = Boolean.parseBoolean(ele.getAttribute("const"));
            if (owner.dataType == Type.STRING) {
                this.stringVar = new StringVariable(this.mName, owner.getVariables());
            } else if (owner.dataType == Type.DOUBLE) {
                this.doubleVar = new ValueTracker(this.mName, owner.getVariables());
            }
        }
    }

    public void tick() {
        if (!this.isConst) {
            update();
        }
    }

    public void init() {
        // -1 never equals a valid index, so the update that follows always writes the item.
        this.mIndex = -1;
        update();
    }

    private void update() {
        if (this.indexExpression != null) {
            VariableRegistry variables = this.owner.getVariables();
            // The evaluated index is truncated, so 2.7 selects item 2.
            int index = (int) this.indexExpression.evaluate(variables);
            if (index >= 0 && index < this.owner.variables.size()) {
                // Re-evaluate when the index moved or the selected item is computed.
                if (this.mIndex != index || this.pending) {
                    VariableValue var = (VariableValue) this.owner.variables.get(index);
                    if (this.mIndex != index) {
                        this.mIndex = index;
                        // Items with an expression stay pending and are evaluated again on every
                        // update, while constant items are written once per index change; with the
                        // index staying at 2, a constant item 2 is not rewritten on later ticks.
                        this.pending = var.hasExpression();
                    }
                    if (this.owner.dataType == Type.STRING) {
                        this.stringVar.set(var.evaluateString(variables));
                        return;
                    } else if (this.owner.dataType == Type.DOUBLE) {
                        this.doubleVar.set(var.evaluateDouble(variables));
                        return;
                    } else {
                        return;
                    }
                }
                return;
            } else if (this.owner.dataType == Type.STRING) {
                // An out-of-range index, such as 5 in a five-item array or -1, sets the variable
                // to null and forgets the index, so coming back into range writes the value again.
                this.mIndex = -1;
                this.stringVar.set(null);
                return;
            } else if (this.owner.dataType == Type.DOUBLE) {
                this.mIndex = -1;
                this.doubleVar.set(null);
                return;
            } else {
                return;
            }
        }
    }
}
