/*
 * Produces the numeric points a CurveElement works with, taken either from a fixed list of
 * expressions or from a VariableArrayElement, with the expressions used whenever they are set.
 * getValues and size follow the same choice, and refresh adds or removes the owner as a listener
 * on the variable array.
 */
package miui.mihome.app.screenelement.elements;

import java.util.ArrayList;

import miui.mihome.app.screenelement.data.Expression;
import miui.mihome.app.screenelement.data.VariableRegistry;

class ArrayValues {
    public Expression[] expressions;
    private ArrayList<Float> values = new ArrayList<>();
    public VariableArrayElement variableArray;
    final CurveElement owner;

    ArrayValues(CurveElement owner) {
        this.owner = owner;
    }

    /**
     * Refills and returns the same list object on each call, so a caller that keeps it sees it
     * change on the next call; a null expression contributes 0.
     */
    public ArrayList<Float> getValues(VariableRegistry var) {
        int i;
        this.values.clear();
        int length;
        if (this.expressions != null) {
            Expression[] exprs = this.expressions;
            length = exprs.length;
            for (i = 0; i < length; i++) {
                float v;
                Expression e = exprs[i];
                if (e == null) {
                    v = 0.0f;
                } else {
                    v = (float) e.evaluate(var);
                }
                this.values.add(v);
            }
        } else {
            double[] arr = this.variableArray.getDoubleValues();
            length = arr.length;
            for (i = 0; i < length; i++) {
                this.values.add((float) arr[i]);
            }
        }
        return this.values;
    }

    public int size() {
        return this.expressions != null ? this.expressions.length : this.variableArray.getItemCount();
    }

    public void refresh(boolean register) {
        if (this.variableArray != null) {
            this.variableArray.registerListener(this.owner, register);
        }
    }
}
