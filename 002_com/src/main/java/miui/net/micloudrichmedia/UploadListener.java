package miui.net.micloudrichmedia;

/**
 * Progress offsets are the file's current offset plus the bytes written so far in the current
 * chunk.
 */
public interface UploadListener {

    /**
     * Trigger the event when the upload starts.
     */
    public void onStart();

    /**
     * Trigger the event when every chunk has been uploaded.
     *
     * @param progressOffset the offset of the upload progress
     */
    public void onChunkUploaded(int progressOffset);

    /**
     * Trigger the event when current chunk upload progress changes.
     *
     * @param progressOffset the offset of the upload progress
     */
    public void onProgress(int progressOffset);

    /**
     * Trigger the event when the upload completes.
     */
    public void onComplete();
}
