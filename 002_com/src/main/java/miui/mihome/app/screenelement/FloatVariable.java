/*
 * Named float in a VariableGroup. setValue acts only on a real change: it passes the old and new
 * values to the group's listener, stores the new value, then calls the group's onChange.
 */
package miui.mihome.app.screenelement;

public class FloatVariable {
    public String mName;
    final VariableGroup manager;
    /**
     * Writing this field directly skips both notifications.
     */
    public float value;

    public FloatVariable(VariableGroup manager, String name) {
        this.manager = manager;
        this.mName = name;
    }

    public float getValue() {
        return this.value;
    }

    public void setValue(float value) {
        // NaN never equals itself, so setting NaN always notifies.
        if (this.value != value) {
            if (this.manager.changeListener != null) {
                this.manager.changeListener.onValueChange(this.value, value);
            }
            this.value = value;
            this.manager.onChange();
        }
    }
}
