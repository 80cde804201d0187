/*
 * Steps the voicemail playback speed one slot through the presenter's speed table on each click.
 * The constructor flag sets whether a click moves forward or back, and the presenter then applies
 * the chosen speed and label.
 */
package com.android.contacts.voicemail;

import android.util.MathUtils;
import android.view.View;

/** Called when the playback speed control button is clicked. */
class PlaybackSpeedClickListener implements View.OnClickListener {
    final VoicemailPlaybackPresenter presenter;

    private final boolean forward;

    public PlaybackSpeedClickListener(VoicemailPlaybackPresenter voicemailPlaybackPresenter, boolean forward) {
        presenter = voicemailPlaybackPresenter;
        this.forward = forward;
    }

    @Override
    public void onClick(View v) {
        // The new index is clamped to 0..SPEED_VALUES.length-1, so a back click at index 0 stays
        // at 0. SPEED_LABELS is read with the same index.
        int index = presenter.mSpeedIndex + (forward ? 1 : -1);
        presenter.mSpeedIndex = MathUtils.constrain(index, 0, VoicemailPlaybackPresenter.SPEED_VALUES.length - 1);
        presenter.applySpeed(VoicemailPlaybackPresenter.SPEED_VALUES[presenter.mSpeedIndex],
                VoicemailPlaybackPresenter.SPEED_LABELS[presenter.mSpeedIndex]);
    }
}
