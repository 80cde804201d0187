package miui.v5.view;

/** The callback of a search mode: ActionBarBaseActivity starts a SearchActionModeImpl (search bar) for it. */
public interface SearchModeCallback extends ActionModeCallback {
}
