package miui.mihome.app.screenelement.elements;

import miui.mihome.app.screenelement.data.Expression;
import miui.mihome.app.screenelement.data.VariableRegistry;

import org.w3c.dom.Element;

/**
 * One entry of a VariableArrayElement, holding either an expression or a fixed value. The
 * expression always wins when present. The stored value is parsed as a Double or kept as a String,
 * depending on the owner's data type.
 */
class VariableValue {
    public Expression expression;
    final VariableArrayElement owner;
    public Object mValue;

    public VariableValue(VariableArrayElement variableArrayElement, Element ele) {
        this.owner = variableArrayElement;
        if (ele != null) {
            this.expression = Expression.build(ele.getAttribute("expression"));
            String vs = ele.getAttribute("value");
            if (variableArrayElement.dataType == VariableArrayElement.Type.DOUBLE) {
                try {
                    // A value that does not parse leaves mValue null, so evaluateDouble returns
                    // null for this entry.
                    this.mValue = Double.valueOf(vs);
                } catch (NumberFormatException e) {
                }
            } else {
                this.mValue = vs;
            }
        }
    }

    /**
     * Builds an entry with a fixed value and no expression.
     */
    public VariableValue(VariableArrayElement variableArrayElement, Object value) {
        this.owner = variableArrayElement;
        this.mValue = value;
        this.expression = null;
    }

    public boolean hasExpression() {
        return this.expression != null;
    }

    public String evaluateString(VariableRegistry registry) {
        if (this.expression != null) {
            return this.expression.evaluateString(registry);
        }
        // Without an expression, a stored non-String value yields null.
        return this.mValue instanceof String ? (String) this.mValue : null;
    }

    public Double evaluateDouble(VariableRegistry registry) {
        Double d = null;
        if (this.expression != null) {
            // An undefined expression gives null rather than a number, so callers can tell "no
            // value" from 0.
            if (!this.expression.isUndefined(registry)) {
                d = Double.valueOf(this.expression.evaluate(registry));
            }
        } else if (this.mValue instanceof Number) {
            // Any Number is widened to a Double; other stored types give null.
            d = Double.valueOf(((Number) this.mValue).doubleValue());
        }
        return d;
    }
}
