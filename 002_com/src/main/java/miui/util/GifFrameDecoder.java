/*
 * Decodes GIF frames on a dedicated background thread and tells a caller's Handler when one is
 * ready. requestFrame creates an empty holder and posts message 1 carrying the frame index;
 * handleMessage runs on the worker thread, decodes from the stored source and offset, copies the
 * result into that holder and sends message 1 to the listener. takeFrame then hands the holder
 * back and clears it, which allows the next request. pendingFrame is the state shared between the
 * requesting thread and the worker thread.
 */
package miui.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

class GifFrameDecoder extends Handler {
    private long position;
    private Handler listener;
    HandlerThread mHandlerThread;
    /**
     * Non-null from requestFrame until takeFrame; requestFrame ignores calls while it is set, so
     * only one frame is in flight at a time.
     */
    SelectionHolder pendingFrame = null;
    private RemoveDuplicateBinder source;

    public static GifFrameDecoder create(RemoveDuplicateBinder binder, long firstFrameOffset, Handler handler) {
        // The thread is started before construction because the constructor needs its Looper.
        HandlerThread thread = new HandlerThread("handler thread to decode GIF frames");
        thread.start();
        return new GifFrameDecoder(thread, binder, firstFrameOffset, handler);
    }

    @Override
    protected void finalize() throws Throwable {
        // Stops the worker thread's looper when this decoder is collected.
        this.mHandlerThread.quit();
        super.finalize();
    }

    public GifFrameDecoder(HandlerThread handlerThread, RemoveDuplicateBinder binder, long framePosition, Handler handler) {
        super(handlerThread.getLooper());
        this.mHandlerThread = handlerThread;
        this.position = framePosition;
        this.source = binder;
        this.listener = handler;
    }

    public void requestFrame(int i) {
        if (this.pendingFrame == null) {
            this.pendingFrame = new SelectionHolder();
            sendMessage(obtainMessage(1, i, 0));
        }
    }

    public SelectionHolder takeFrame() {
        SelectionHolder frame = this.pendingFrame;
        this.pendingFrame = null;
        return frame;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            // arg1 is the frame index given to requestFrame; the decoded values are copied into
            // the existing holder rather than replacing it.
            SelectionHolder frame = DuplicateLoader.decodeStream(this.source, this.position, msg.arg1);
            this.pendingFrame.item = frame.item;
            this.pendingFrame.selected = frame.selected;
            this.listener.sendEmptyMessage(1);
        }
    }
}
