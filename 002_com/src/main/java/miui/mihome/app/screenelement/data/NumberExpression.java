/*
 * Constant numeric expression: evaluate returns the parsed double whatever the registry, and the
 * text form is cached until setValue changes the value. An unparsable string is logged and leaves
 * the value at its default of 0.
 */
package miui.mihome.app.screenelement.data;

import android.util.Log;

public class NumberExpression extends Expression {
    private String mString;
    private double value;

    public NumberExpression(String expr) {
        try {
            this.value = Double.parseDouble(expr);
        } catch (NumberFormatException e) {
            Log.e("Expression", "invalid NumberExpression:" + expr);
            e.printStackTrace();
        }
    }

    public void setValue(double value) {
        this.value = value;
        // Clearing the cached text makes the next evaluateString rebuild it from the new value.
        this.mString = null;
    }

    @Override
    public double evaluate(VariableRegistry registry) {
        return this.value;
    }

    @Override
    public String evaluateString(VariableRegistry registry) {
        // The text is built on the first call after the value is set and then reused.
        if (this.mString == null) {
            this.mString = miui.mihome.app.screenelement.util.ElementUtils.doubleToString(this.value);
        }
        return this.mString;
    }

    @Override
    public void accept(ExpressionVisitor visitor) {
        visitor.visitNumberExpression(this);
    }
}
