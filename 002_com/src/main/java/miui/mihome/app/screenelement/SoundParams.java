package miui.mihome.app.screenelement;

/** How ScreenElementRoot.playSound plays a sound: beside the sounds playing or instead of them, looped, and how loud (0..1). */
public class SoundParams {
    public final boolean keepCurrent;
    public final boolean loop;
    public final float volume;

    public SoundParams(boolean keepCurrent, boolean loop, float volume) {
        this.keepCurrent = keepCurrent;
        this.loop = loop;
        this.volume = volume;
    }
}
