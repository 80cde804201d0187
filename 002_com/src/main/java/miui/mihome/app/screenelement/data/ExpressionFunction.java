/*
 * Abstract expression function that records how many parameters it takes and evaluates its
 * argument expressions against a variable registry, either as a double or as a string.
 */
package miui.mihome.app.screenelement.data;

public abstract class ExpressionFunction {
    public int paramCount;

    public abstract double evaluateDouble(Expression[] expressionArr, VariableRegistry miuiContactLookupResultList);

    public abstract String evaluateString(Expression[] expressionArr, VariableRegistry miuiContactLookupResultList);

    public ExpressionFunction(int count) {
        this.paramCount = count;
    }
}
