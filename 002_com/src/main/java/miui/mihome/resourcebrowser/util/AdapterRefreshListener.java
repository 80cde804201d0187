/*
 * Bridges playback events to a list adapter: starting or stopping a preview makes the owner's
 * controller adapter redraw its rows, while progress ticks are ignored.
 */
package miui.mihome.resourcebrowser.util;

class AdapterRefreshListener implements PlaybackProgressListener {
    final ResourceItemClickListener owner;

    AdapterRefreshListener(ResourceItemClickListener owner) {
        this.owner = owner;
    }

    @Override // miui.mihome.resourcebrowser.util.PlaybackProgressListener
    public void onPlaybackStarted() {
        this.owner.controller.mAdapter.notifyDataSetChanged();
    }

    @Override // miui.mihome.resourcebrowser.util.PlaybackProgressListener
    public void onPlaybackStopped() {
        this.owner.controller.mAdapter.notifyDataSetChanged();
    }

    /**
     * Progress updates cause no redraw; only start and stop refresh the adapter.
     */
    @Override // miui.mihome.resourcebrowser.util.PlaybackProgressListener
    public void onProgress(int position, int duration) {
    }
}
