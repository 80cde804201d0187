/*
 * Numeric variable read from the registry by object and property name. Its ValueTracker is created
 * on the first evaluate or isUndefined call, using that call's registry, and reused after that. An
 * unset value reads as 0 in evaluate but as undefined in isUndefined.
 */
package miui.mihome.app.screenelement.data;

import miui.mihome.app.screenelement.util.ValueTracker;

class PropertyVariable extends PropertyExpression {
    private ValueTracker variable;

    public PropertyVariable(String expr) {
        super(expr);
    }

    @Override
    public double evaluate(VariableRegistry varRegistry) {
        if (this.variable == null) {
            this.variable = new ValueTracker(this.property.getObjectName(), this.property.getPropertyName(), varRegistry);
        }
        Double number = this.variable.get();
        // A null from the tracker means no value is set; it becomes 0.0 here.
        return number == null ? 0.0d : number.doubleValue();
    }

    @Override
    public boolean isUndefined(VariableRegistry registry) {
        if (this.variable == null) {
            this.variable = new ValueTracker(this.property.getObjectName(), this.property.getPropertyName(), registry);
        }
        return this.variable.get() == null;
    }

    @Override
    public String evaluateString(VariableRegistry varRegistry) {
        return miui.mihome.app.screenelement.util.ElementUtils.doubleToString(evaluate(varRegistry));
    }

    @Override
    public void accept(ExpressionVisitor visitor) {
        visitor.visitNumberVariable(this);
    }

    public int getIndex() {
        // The tracker is null until evaluate or isUndefined has run, so this fails before then;
        // VariableVersionVisitor calls evaluate first.
        return this.variable.getIndex();
    }

    public int getVersion() {
        return this.variable.getVersion();
    }
}
