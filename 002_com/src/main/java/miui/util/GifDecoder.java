package miui.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.Vector;

public class GifDecoder {

    protected BufferedInputStream input;
    // 0 = ok, 1 = format error, 2 = unable to read source, 3 = canceled
    protected int status;

    /**
     * whether the decode process complete
     */
    private boolean complete;

    /**
     * number of frames decoded so far
     */
    private int frameCount;

    public boolean isComplete() {
        return complete;
    }

    /**
     * frames before this index are decoded but not kept
     */
    private int firstFrame;
    public void setFirstFrame(int firstFrame) {
        this.firstFrame = firstFrame;
    }

    private long maxFrameBytes = 1024 * 1024;

    private int width; // full image width
    private int height; // full image height
    protected boolean hasGlobalColorTable; // global color table used
    protected int[] globalColorTable; // global color table
    protected int[] localColorTable; // local color table
    protected int[] activeColorTable; // active color table
    protected int globalColorSize; // size of global color table
    protected int loopCount = 1; // iterations; 0 = repeat forever
    private int[] pixels;

    protected int bgIndex; // background color index
    protected int previousBgColor; // previous bg color
    protected int pixelAspect; // pixel aspect ratio
    protected byte[] block = new byte[256]; // current data block
    protected int blockSize = 0; // block size

    // last graphic control extension info
    protected int disposalMethod = 0; // 1=no action; 2=background; 3=previous
    protected int lastDisposal = 0;
    protected boolean hasTransparency = false; // use transparent color
    protected int delay = 0; // delay in milliseconds
    protected int transparentIndex; // transparent color index

    // data sub-block
    protected int frameLeft; // frame position (left)
    protected int frameTop; // frame position (top)
    protected int frameWidth; // frame size
    protected int frameHeight;
    protected int lastFrameLeft; // previous frame
    protected int lastFrameTop;
    protected int lastFrameWidth;
    protected int lastFrameHeight;
    protected int localColorSize; // size of local color table
    protected boolean hasLocalColorTable; // local color table flag
    protected boolean interlaced; // interlace flag
    protected byte[] indexPixels; // var. length
    protected byte[] suffixTable; // LZW suffix table

    protected short[] prefixTable; // LZW prefix table (12bit)
    protected byte[] pixelStack; // decoded pixels

    protected Vector<AnimationFrame2> frames; // frames read from current file
    protected Bitmap currentBitmap;
    protected Bitmap lastBitmap;

    private long totalFrameBytes;

    private boolean mCancel = false;

    private boolean decodeStarted = false;

    /**
     * Resets frame state for reading next image.
     */
    protected void resetFrame() {
        lastDisposal = disposalMethod;
        lastFrameLeft = frameLeft;
        lastFrameTop = frameTop;
        lastFrameWidth = frameWidth;
        lastFrameHeight = frameHeight;
        lastBitmap = currentBitmap;
        previousBgColor = bgColor;
        disposalMethod = 0;
        hasTransparency = false;
        delay = 0;
        localColorTable = null;
    }

    protected int bgColor; // background color

    /**
     * Recycle the bitmaps in frames array list.
     */
    public void recycle() {
        if (frames != null) {
            int NumFrames = frames.size();
            for (int i = 0; i < NumFrames; i++) {
                AnimationFrame2 frame = frames.elementAt(i);
                frame.recycle();
            }
        }
    }

    public void setMaxFrameBytes(long maxFrameBytes) {
        this.maxFrameBytes = maxFrameBytes;
    }

    /**
     * Gets display duration for specified frame.
     *
     * @param n int index of frame
     * @return delay in milliseconds
     */
    public int getDelay(int n) {
        delay = -1;
        int count = getFrameCount();
        if ((n >= 0) && (n < count)) {
            delay = frames.elementAt(n).delay;
        }
        return delay;
    }

    /**
     * Gets the number of frames read from file.
     *
     * @return frame count
     */
    public int getFrameCount() {
        return frames == null ? 0 : frames.size();
    }

    /**
     * Creates new frame image from current data (and previous frames as
     * specified by their disposition codes).
     */
    protected void renderFrame() {
        // create new image to receive frame data
        if (pixels == null) {
            pixels = new int[width * height];
        }
        // fill in starting image contents based on last image's dispose code
        if (lastDisposal > 0) {
            if (lastDisposal == 3) {
                // use image from two frames ago
                int n = getFrameCount() - 2;
                if (n >= 0) {
                    Bitmap previousImage = getFrameImage(n);
                    if (!previousImage.equals(lastBitmap)) {
                        lastBitmap = previousImage;
                        lastBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                    }
                } else {
                    // no previous frame
                    lastBitmap = null;
                    pixels = new int[width * height];
                }
            }

            if (lastBitmap != null && lastDisposal == 2) {
                int currentFrameColor;
                if (hasTransparency) {
                    currentFrameColor = Color.TRANSPARENT;
                } else {
                    currentFrameColor = previousBgColor;
                }

                // use given background color
                int rectRight = Math.min(lastFrameLeft + lastFrameWidth, width);
                int rectBottom = Math.min(lastFrameTop + lastFrameHeight, height);
                for (int y = Math.max(lastFrameTop, 0); y < rectBottom; y++) {
                    int rowStart = y * width;
                    for (int x = Math.max(lastFrameLeft, 0); x < rectRight; x++) {
                        pixels[rowStart + x] = currentFrameColor;
                    }
                }
            }
        }

        // copy each source line to the appropriate place in the destination
        int pass = 1;
        int inc = 8;
        int iline = 0;
        for (int i = 0; i < frameHeight; i++) {
            int line = i;
            if (interlaced) {
                if (iline >= frameHeight) {
                    pass++;
                    switch (pass) {
                        case 2:
                            iline = 4;
                            break;
                        case 3:
                            iline = 2;
                            inc = 4;
                            break;
                        case 4:
                            iline = 1;
                            inc = 2;
                            break;
                        default:
                            // this shouldn't happen
                    }
                }
                line = iline;
                iline += inc;
            }
            line += frameTop;
            if (line < height) {
                int k = line * width;
                int dx = k + frameLeft; // start of line in dest
                int dlim = dx + frameWidth; // end of dest line
                if ((k + width) < dlim) {
                    // past dest edge
                    dlim = k + width;
                }
                int sx = i * frameWidth; // start of line in source
                while (dx < dlim) {
                    // map color and insert in destination
                    int index = ((int) indexPixels[sx++]) & 0xff;
                    int c = activeColorTable[index];
                    if (c != 0) {
                        pixels[dx] = c;
                    }
                    dx++;
                }
            }
        }
        // frames before the first kept frame are not stored, so free their bitmap
        if (frameCount <= firstFrame && currentBitmap != null &&
                !currentBitmap.isRecycled()) {
            currentBitmap.recycle();
        }
        currentBitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Gets the image contents of frame n.
     *
     * @return bitmap of frame n modulo the frame count, or null if there are no frames.
     */
    public Bitmap getFrameImage(int n) {
        int count = getFrameCount();
        return count <= 0 ? null : frames.elementAt(n % count).bitmap;
    }

    /**
     * Reads GIF image from stream
     * <p/>
     *
     * @param is containing GIF file.
     * @return read status code (0 = no errors)
     */
    public int read(InputStream is) {
        complete = false;
        if (decodeStarted) {
            throw new IllegalStateException("decoder cannot be called more than once");
        }
        decodeStarted = true;
        init();
        if (is != null) {
            input = new BufferedInputStream(is);
            try {
                readHeader();
                if (!mCancel && !hasError()) {
                    readContents();
                    if (getFrameCount() < 0) {
                        status = 1;
                    }
                }
            } catch (OutOfMemoryError e) {
                status = 2;
                recycle();
            }
        } else {
            status = 2;
        }

        if (mCancel) {
            recycle();
            status = 3;
        }
        return status;
    }

    /**
     * Decodes LZW image data into pixel array.
     */
    protected void decodeImageData() {
        int NullCode = -1;
        int npix = frameWidth * frameHeight;

        // allocate new pixel array
        if (indexPixels == null || indexPixels.length < npix) {
            indexPixels = new byte[npix];
        }
        // LZW codes have at most 12 bits, so the tables hold 4096 entries
        if (prefixTable == null) {
            prefixTable = new short[4096];
        }
        if (suffixTable == null) {
            suffixTable = new byte[4096];
        }
        if (pixelStack == null) {
            pixelStack = new byte[4096 + 1];
        }
        // Initialize GIF data stream decoder.
        int dataSize = read();
        if (dataSize < 0 || dataSize > 11) {
            status = 1;
            return;
        }
        int clear = 1 << dataSize;
        int endOfInformation = clear + 1;
        int available = clear + 2;
        int oldCode = NullCode;
        int codeSize = dataSize + 1;
        int codeMask = (1 << codeSize) - 1;
        for (int code = 0; code < clear; code++) {
            prefixTable[code] = 0; // XXX ArrayIndexOutOfBoundsException
            suffixTable[code] = (byte) code;
        }

        // Decode GIF pixel stream.
        int inPermit = 0;
        int pixelCount = 0;
        int datum = 0;
        int first = 0;
        int blockRemaining = 0;
        int blockBytesRead = 0;
        int i = 0;
        while (i < npix) {
            if (inPermit == 0) {
                if (pixelCount < codeSize) {
                    // Need more bytes.
                    if (blockRemaining == 0) {
                        blockRemaining = readBlock();
                        if (blockRemaining <= 0) {
                            break;
                        }
                        blockBytesRead = 0;
                    }
                    datum += (block[blockBytesRead] & 0xff) << pixelCount;
                    pixelCount += 8;
                    blockBytesRead++;
                    blockRemaining--;
                    continue;
                }
                // Get the next code.
                int code = datum & codeMask;
                datum >>= codeSize;
                pixelCount -= codeSize;
                // Interpret the code
                if ((code > available) || (code == endOfInformation)) {
                    break;
                }
                if (code == clear) {
                    // Reset decoder.
                    codeSize = dataSize + 1;
                    codeMask = (1 << codeSize) - 1;
                    available = clear + 2;
                    oldCode = NullCode;
                    continue;
                }
                if (oldCode == NullCode) {
                    pixelStack[inPermit++] = suffixTable[code];
                    oldCode = code;
                    first = code;
                    continue;
                }
                int inCode = code;
                if (code == available) {
                    pixelStack[inPermit++] = (byte) first;
                    code = oldCode;
                }
                while (code > clear) {
                    pixelStack[inPermit++] = suffixTable[code];
                    code = prefixTable[code];
                }
                first = ((int) suffixTable[code]) & 0xff;
                // Add a new string to the string table,
                if (available >= 4096) {
                    break;
                }
                pixelStack[inPermit++] = (byte) first;
                prefixTable[available] = (short) oldCode;
                suffixTable[available] = (byte) first;
                available++;
                if (((available & codeMask) == 0)
                        && (available < 4096)) {
                    codeSize++;
                    codeMask += available;
                }
                oldCode = inCode;
            }
            // Pop a pixel off the pixel stack.
            inPermit--;
            indexPixels[i++] = pixelStack[inPermit];
        }
        for (i = i; i < npix; i++) {
            indexPixels[i] = 0; // clear missing pixels
        }
    }

    /**
     * Returns true if an error was encountered during reading/decoding
     */
    protected boolean hasError() {
        return status != 0;
    }

    /**
     * Initializes or re-initializes reader
     */
    protected void init() {
        status = 0;
        frames = new Vector<AnimationFrame2>();
        globalColorTable = null;
        localColorTable = null;
    }

    /**
     * Reads a single byte from the input stream.
     */
    protected int read() {
        int curByte = 0;
        try {
            curByte = input.read();
        } catch (Exception e) {
            status = 1;
        }
        return curByte;
    }

    /**
     * Reads next variable length block from input.
     *
     * @return number of bytes stored in "buffer"
     */
    protected int readBlock() {
        blockSize = read();
        int n = 0;
        if (blockSize > 0) {
            try {
                int count = 0;
                while (n < blockSize) {
                    count = input.read(block, n, blockSize - n);
                    if (count == -1) {
                        break;
                    }
                    n += count;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (n < blockSize) {
                status = 1;
            }
        }
        return n;
    }

    /**
     * Reads color table as 256 RGB integer values
     *
     * @param ncolors int number of colors to read
     * @return int array containing 256 colors (packed ARGB with full alpha)
     */
    protected int[] readColorTable(int ncolors) {
        int nbytes = 3 * ncolors;
        int[] tab = null;
        int read = 0;
        byte[] c = new byte[nbytes];
        try {
            int count = 0;
            while (read < nbytes) {
                count = input.read(c, read, nbytes - read);
                if (count == -1) {
                    break;
                }
                read += count;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (read < nbytes) {
            status = 1;
        } else {
            tab = new int[256]; // max size to avoid bounds checks
            int i = 0;
            int j = 0;
            while (i < ncolors) {
                int r = ((int) c[j++]) & 0xff;
                int g = ((int) c[j++]) & 0xff;
                int b = ((int) c[j++]) & 0xff;
                tab[i++] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return tab;
    }

    public int getFinalFrameCount() {
        return complete ? frameCount : 0;
    }

    /**
     * Main file parser. Reads GIF content blocks.
     */
    protected void readContents() {
        // read GIF file content blocks
        boolean done = false;
        frameCount = 0;
        while (!(done || hasError() || mCancel)) {
            int code = read();
            switch (code) {
                case 0x2C: // image separator
                    int frameNums = frames.size();
                    readFrame();
                    if (frames.size() > frameNums) {
                        totalFrameBytes += currentBitmap.getRowBytes() * currentBitmap.getHeight();
                    }
                    if (totalFrameBytes > maxFrameBytes) {
                        done = true;
                    }
                    break;
                case 0x21: // extension
                    code = read();
                    switch (code) {
                        case 0xf9: // graphics control extension
                            readGraphicControl();
                            break;
                        case 0xfe:// comment extension
                            skipBlocks();
                            break;
                        case 0x01: // plain text extension
                            skipBlocks();
                            break;
                        case 0xff: // application extension
                            readBlock();
                            String app = "";
                            for (int i = 0; i < 11; i++) {
                                app += (char) block[i];
                            }
                            if (app.equals("NETSCAPE2.0")) {
                                readLoopExtension();
                            } else {
                                skipBlocks();
                            }
                            break;
                        default: // uninteresting extension
                            skipBlocks();
                            break;
                    }
                    break;
                case 0x3b: // terminator
                    complete = true;
                    done = true;
                    break;
                default:
                    status = 1;
            }
        }
    }

    protected void readGraphicControl() {
        read(); // block size
        int packed = read(); // packed fields
        disposalMethod = (packed & 0x1c) >> 2; // disposal method
        if (disposalMethod == 0) {
            // elect to keep old image if discretionary
            disposalMethod = 1;
        }
        hasTransparency = (packed & 1) != 0;
        delay = readShort() * 10; // delay in milliseconds
        if (delay <= 0) {
            delay = 100;
        }
        transparentIndex = read(); // transparent color index
        read(); // block terminator
    }

    protected void readHeader() {
        if (!mCancel) {
            String id = "";
            for (int i = 0; i < 6; i++) {
                id += (char) read();
            }
            if (!id.startsWith("GIF")) {
                status = 1;
            } else {
                readLogicalScreen();
                if (hasGlobalColorTable && !hasError()) {
                    globalColorTable = readColorTable(globalColorSize);
                    if (globalColorTable != null && bgIndex >= 0
                            && bgIndex < globalColorTable.length) {
                        bgColor = globalColorTable[bgIndex];
                    }
                }
            }
        }
    }

    protected void readFrame() {
        frameLeft = readShort(); // (sub)image position & size
        frameTop = readShort();
        frameWidth = readShort();
        frameHeight = readShort();
        int packed = read();
        if (frameLeft < 0 || frameTop < 0 || frameWidth < 0 || frameHeight < 0
                || width <= 0 || height <= 0
                || (long) width * height > Integer.MAX_VALUE
                || (long) frameWidth * frameHeight > Integer.MAX_VALUE) {
            status = 1;
            return;
        }
        hasLocalColorTable = (packed & 0x80) != 0; // 1 - local color table
        // is set, 0 - global color
        // table is used
        localColorSize = 2 << (packed & 7); // 6-8 - local color
        // table size
        interlaced = (packed & 0x40) != 0;
        if (hasLocalColorTable) {
            localColorTable = readColorTable(localColorSize);
            activeColorTable = localColorTable;
        } else {
            activeColorTable = globalColorTable;
            if (bgIndex == transparentIndex) {
                bgColor = 0;
            }
        }
        if (activeColorTable == null) {
            status = 1; // no color table defined
        }
        if (hasError()) {
            return;
        }
        boolean replaceTransparent = hasTransparency && transparentIndex >= 0
                && transparentIndex < activeColorTable.length;
        int save = 0;
        if (replaceTransparent) {
            save = activeColorTable[transparentIndex];
            activeColorTable[transparentIndex] = 0; // set transparent color
            // if specified
        }
        decodeImageData(); // decode pixel data
        skipBlocks();
        if (hasError() || mCancel) {
            return;
        }
        renderFrame();
        if (frameCount >= firstFrame) {
            frames.addElement(new AnimationFrame2(currentBitmap, delay));
        }
        frameCount++;
        if (replaceTransparent) {
            activeColorTable[transparentIndex] = save;
        }
        resetFrame();
    }

    /**
     * Reads Logical Screen Descriptor
     */
    protected void readLogicalScreen() {
        width = readShort(); // logical screen size
        height = readShort();
        int packed = read();
        hasGlobalColorTable = (packed & 0x80) != 0; // 1 : global color table
        // flag
        // 2-4 : color resolution
        // 5 : gct sort flag
        globalColorSize = 2 << (packed & 7); // 6-8 : gct size
        bgIndex = read(); // background color index
        pixelAspect = read(); // pixel aspect ratio
    }

    protected void readLoopExtension() {
        do {
            readBlock();
            if (block[0] == 1) {
                // looping extension found
                loopCount = ((int) block[1]) & 0xff | (((int) block[2]) & 0xff) << 8;
            }
        } while ((blockSize > 0) && !hasError());
    }

    /**
     * Reads next 16-bit value, LSB first
     */
    protected int readShort() {
        return read() | (read() << 8);
    }

    protected void skipBlocks() {
        do {
            readBlock();
        } while ((blockSize > 0) && !hasError());
    }
}
