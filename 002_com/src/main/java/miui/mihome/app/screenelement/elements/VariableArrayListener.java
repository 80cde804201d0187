package miui.mihome.app.screenelement.elements;

/** Told the data of a VariableArrayElement whenever it is replaced (and once when registered). */
public interface VariableArrayListener {
    void onDataChanged(Object[] data);
}
