/*
 * Receives audio capture callbacks from a Visualizer, ignores waveform data, and passes each FFT
 * byte array to the spectrum view's update, which recomputes bar levels and redraws.
 */
package miui.mihome.widget;

import android.media.audiofx.Visualizer;

class FftCaptureListener implements Visualizer.OnDataCaptureListener {
    final SpectrumView view;

    FftCaptureListener(SpectrumView view2) {
        view = view2;
    }

    @Override // android.media.audiofx.Visualizer.OnDataCaptureListener
    public void onWaveFormDataCapture(Visualizer visualizer, byte[] bArr, int i) {
    }

    @Override // android.media.audiofx.Visualizer.OnDataCaptureListener
    public void onFftDataCapture(Visualizer visualizer, byte[] bArr, int i) {
        view.update(bArr);
    }
}
