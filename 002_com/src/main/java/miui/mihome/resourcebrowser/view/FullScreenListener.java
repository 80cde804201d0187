package miui.mihome.resourcebrowser.view;

/** Told by a PreviewController when its previews enter or leave full screen. */
public interface FullScreenListener {
    /** True keeps the previews from entering full screen. */
    boolean intereptEnterFullScreenEvent();

    void onEnterNormalScreenMode();

    void onEnterFullScreenScreenMode();
}
