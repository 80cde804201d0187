package miui.v5.view;

/** The callback of a search mode: ActionBarBaseActivity starts an l (search bar) for it. */
public interface s extends ActionModeCallback {
}
