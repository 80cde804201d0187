/*
 * Runnable that makes the list fragment's adapter redraw its items, for posting to a handler.
 */
package miui.mihome.resourcebrowser.activity;

class AdapterRefreshRunnable implements Runnable {

	final ResourceListFragment activity;

	AdapterRefreshRunnable(ResourceListFragment activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.adapter.notifyDataSetChanged();
	}

}
