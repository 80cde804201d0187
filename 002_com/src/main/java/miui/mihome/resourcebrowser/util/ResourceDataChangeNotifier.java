/*
 * Playback listener made by ResourceItemBinder.newCallback. It refreshes the adapter of the
 * binder's owner when playback starts or stops so rows can redraw their state, and it ignores
 * progress ticks so rows are not redrawn on every tick.
 */
package miui.mihome.resourcebrowser.util;

class ResourceDataChangeNotifier implements PlaybackProgressListener {
    final ResourceItemBinder owner;

    ResourceDataChangeNotifier(ResourceItemBinder resourceItemBinder) {
        this.owner = resourceItemBinder;
    }

    @Override // miui.mihome.resourcebrowser.util.PlaybackProgressListener
    public void onPlaybackStarted() {
        this.owner.owner.adapter.notifyDataSetChanged();
    }

    @Override // miui.mihome.resourcebrowser.util.PlaybackProgressListener
    public void onProgress(int cur, int total) {
    }

    @Override // miui.mihome.resourcebrowser.util.PlaybackProgressListener
    public void onPlaybackStopped() {
        this.owner.owner.adapter.notifyDataSetChanged();
    }
}
