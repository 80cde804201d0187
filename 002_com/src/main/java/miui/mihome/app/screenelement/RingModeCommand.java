/*
 * Controls the ringer mode, reported as "ring_mode" and refreshed on RINGER_MODE_CHANGED
 * broadcasts. The stored values 2, 0 and 1 are AudioManager's normal, silent and vibrate modes.
 * execute moves the CycleValueList one step, applies the chosen mode and publishes it.
 */
package miui.mihome.app.screenelement;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

class RingModeCommand extends StateCommand {
    private AudioManager mAudioManager;
    private CycleValueList cycler = new CycleValueList();

    public RingModeCommand(ScreenElementRoot root, String value) {
        super(root, "ring_mode", "android.media.RINGER_MODE_CHANGED");
        this.cycler.addValue("normal", 2);
        this.cycler.addValue("silent", 0);
        this.cycler.addValue("vibrate", 1);
        // The command is still built after this error, with no mode selected, so execute applies
        // the first value, normal (2).
        if (!this.cycler.selectValue(value)) {
            Log.e("ActionCommand", "invalid ring mode command value: " + value);
        }
    }

    @Override
    protected void execute() {
        // Nothing happens until update() has fetched the AudioManager.
        if (this.mAudioManager != null) {
            // With "toggle", the first execute goes from normal to silent whatever the phone's
            // current mode is, because the cycler tracks its own position.
            this.cycler.advance();
            int mode = this.cycler.getValue();
            this.mAudioManager.setRingerMode(mode);
            updateState(mode);
        }
    }

    @Override
    protected void update() {
        if (this.mAudioManager == null) {
            this.mAudioManager = (AudioManager) this.mRoot.getContext().mContext.getSystemService(Context.AUDIO_SERVICE);
        }
        if (this.mAudioManager != null) {
            updateState(this.mAudioManager.getRingerMode());
        }
    }
}
