/*
 * Chainable setters that write a DataSource's formatter, values and label fields directly. Only
 * setLabel calls update, so calling it last lets that update see the format and values.
 */
package miui.mihome.app.screenelement.data;

import miui.mihome.app.screenelement.util.SrcFormatter;

public class VariableBuilder {
    private DataSource variable;

    protected VariableBuilder(DataSource var) {
        this.variable = var;
    }

    public VariableBuilder setFormat(String format) {
        this.variable.formatter = new SrcFormatter(format);
        return this;
    }

    public VariableBuilder setValues(String[] values) {
        this.variable.values = values;
        return this;
    }

    public VariableBuilder setLabel(String label) {
        this.variable.label = label;
        this.variable.update();
        return this;
    }
}
