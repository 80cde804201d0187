package miui.v5.view;

/** A callback of the library's action modes (the edit mode, or the search mode for a SearchModeCallback). */
public interface ActionModeCallback extends android.view.ActionMode.Callback {
}
