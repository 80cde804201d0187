package miui.mihome.resourcebrowser.activity;

/** What the detail fragment shows: the loading view, its failure text, or the resource. */
public enum ResourceDetailFragment$LoadingState {
    LOADING,
    FAILED,
    NORMAL
}
