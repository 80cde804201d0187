/*
 * Buffers animation frames decoded from a RemoveDuplicateBinder source. start builds a main-looper
 * handler and a background frame decoder, records how many frames are already buffered, and asks
 * for the next frame. appendDecoded takes a decoding result, numbers the new frames after the last
 * buffered one, and wraps the numbers once the full loop length is known. prefetchNext compares
 * the buffer size with the starting count to decide when to request more. decodeStream does one
 * synchronous decode from a chosen first frame.
 */
package miui.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class DuplicateLoader {
    public List<AnimationFrame> frames;
    public long cacheLimit;
    private int initialFrameCount;
    public int loopLength;
    public Handler mainHandler;
    public boolean finished;
    GifFrameDecoder frameLoader;
    public RemoveDuplicateBinder source;

    public DuplicateLoader() {
        this.frames = new ArrayList<>();
        this.initialFrameCount = 0;
        this.loopLength = 0;
        this.finished = false;
        // 1048576 bytes (1 MiB) is handed to each decoder as its maximum frame byte budget.
        this.cacheLimit = 1048576;
    }

    private int lastFrameIndex() {
        // Needs at least one buffered frame, since an empty list makes get(-1) throw.
        return this.frames.get(this.frames.size() - 1).mIndex;
    }

    private int toCircularIndex(int i) {
        // A loopLength of 0 means the loop length is not yet known, so indices grow without
        // wrapping. With loopLength 10, index 12 maps to 2.
        return this.loopLength != 0 ? i % this.loopLength : i;
    }

    // Requests more frames once the buffered ones run low.
    public void prefetchNext() {
        boolean runningLow = true;
        int size = this.frames.size();
        // When more than 3 frames were buffered at start, the buffer is low at half that count or
        // below. For example, a start of 8 requests at 4 frames. Otherwise it is low at 2 frames
        // or fewer.
        if (this.initialFrameCount > 3) {
            if (size > this.initialFrameCount / 2) {
                runningLow = false;
            }
        } else if (size > 2) {
            runningLow = false;
        }
        if (runningLow) {
            this.frameLoader.requestFrame(toCircularIndex(lastFrameIndex() + 1));
        }
    }

    public boolean appendDecoded(SelectionHolder selectionHolder) {
        boolean appended = true;
        if (!selectionHolder.selected || selectionHolder.item == null) {
            appended = false;
        } else {
            GifDecoder gifDecoder = selectionHolder.item;
            Log.d("dumpFrameIndex", String.format("Thread#%d: decoded %d frames [%s] [%d]", new Object[]{Long.valueOf(Thread.currentThread().getId()), Integer.valueOf(selectionHolder.item.getFrameCount()), Boolean.valueOf(selectionHolder.selected), Integer.valueOf(this.loopLength)}));
            // The loop length is set before numbering, so this same batch already wraps. With last
            // index 9, loopLength 10 and three frames, the new indices are 0, 1, 2.
            if (gifDecoder.isComplete()) {
                this.loopLength = gifDecoder.getFinalFrameCount();
            }
            int frameCount = gifDecoder.getFrameCount();
            if (frameCount > 0) {
                int lastFrameIndex = lastFrameIndex();
                for (int i = 0; i < frameCount; i++) {
                    this.frames.add(new AnimationFrame(gifDecoder.getFrameImage(i), gifDecoder.getDelay(i), toCircularIndex(lastFrameIndex + 1 + i)));
                }
            }
        }
        return appended;
    }

    public SelectionHolder decodeAt(int i) {
        return decodeStream(this.source, this.cacheLimit, i);
    }

    public static SelectionHolder decodeStream(RemoveDuplicateBinder removeDuplicateBinder, long j, int i) {
        SelectionHolder selectionHolder = new SelectionHolder();
        selectionHolder.item = null;
        selectionHolder.selected = false;
        InputStream openStream = removeDuplicateBinder.openStream();
        if (openStream != null) {
            selectionHolder.item = new GifDecoder();
            GifDecoder gifDecoder = selectionHolder.item;
            gifDecoder.setFirstFrame(i);
            gifDecoder.setMaxFrameBytes(j);
            // The result counts as selected only when read returns 0. A null stream leaves item
            // null and selected false. The binder is closed either way.
            selectionHolder.selected = gifDecoder.read(openStream) == 0;
        }
        removeDuplicateBinder.close();
        return selectionHolder;
    }

    public void start() {
        // The handler must exist before GifFrameDecoder.create, which receives it.
        this.mainHandler = new LooperHandler(this, Looper.getMainLooper());
        this.frameLoader = GifFrameDecoder.create(this.source, this.cacheLimit, this.mainHandler);
        this.initialFrameCount = this.frames.size();
        prefetchNext();
    }
}
