/*
 * Base for expressions naming an object property; the text is parsed once into object and property
 * names.
 */
package miui.mihome.app.screenelement.data;

import miui.mihome.app.screenelement.util.ElementProperties;

abstract class PropertyExpression extends Expression {
    protected ElementProperties property;

    public PropertyExpression(String expr) {
        this.property = new ElementProperties(expr);
    }
}
