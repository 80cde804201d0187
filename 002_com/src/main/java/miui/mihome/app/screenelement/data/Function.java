/*
 * Abstract expression function: subclasses evaluate argument expressions against a variable
 * registry as a number or string; paramCount holds the expected argument count.
 */
package miui.mihome.app.screenelement.data;

public abstract class Function {
    public int paramCount;

    public abstract double evaluateNumber(Expression[] expressionArr, VariableRegistry variableRegistry);

    public abstract String evaluateString(Expression[] expressionArr, VariableRegistry variableRegistry);

    public Function(int paramNumber) {
        this.paramCount = paramNumber;
    }
}
