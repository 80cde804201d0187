package miui.mihome.app.screenelement.data;

import miui.mihome.app.screenelement.util.ElementProperties;

/** @name in an expression: the value of a string variable. */
public class StringVariable extends Expression {
    private final String name;
    private int index = -1;
    private VariableRegistry registry;

    public StringVariable(String expr) {
        ElementProperties property = new ElementProperties(expr);
        this.name = property.getFullName();
    }

    private void bind(VariableRegistry registry) {
        if (this.registry != registry) {
            this.registry = registry;
            this.index = registry.registerStringVariable(name);
        }
    }

    @Override
    public double evaluate(VariableRegistry registry) {
        String value = evaluateString(registry);
        try {
            return value == null ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public String evaluateString(VariableRegistry registry) {
        bind(registry);
        return registry.getString(index);
    }

    @Override
    public boolean isUndefined(VariableRegistry registry) {
        return evaluateString(registry) == null;
    }

    @Override
    boolean isString() {
        return true;
    }

    @Override
    public void accept(ExpressionVisitor visitor) {
        visitor.visitStringVariable(this);
    }

    /** Needs a prior evaluation, which binds the variable to its registry. */
    public int getIndex() {
        return index;
    }

    public int getVersion() {
        return registry.getStringVersion(index);
    }
}
