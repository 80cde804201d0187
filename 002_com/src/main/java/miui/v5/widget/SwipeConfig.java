/*
 * Loads swipe and tab tuning values from resources once per screen density and caches them in a
 * static map. Contexts with the same density therefore share one instance.
 */
package miui.v5.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;

import com.miui.selterix.R;

public class SwipeConfig {
	/**
	 * Keyed by density times 100, truncated, so 1.5 becomes 150 and 3.0 becomes 300. The initial
	 * capacity is 2.
	 */
	static final SparseArray<SwipeConfig> sConfigurations = new SparseArray<SwipeConfig>(2);

	private final int minAnchorVelocity;
	private final int translateSlop;
	private final int floatingViewOverDistance;
	private final int floatingViewTopHiddenSize;
	private final int maxAnchorDuration;
	private final int maxVisibleTabCount;

	public static SwipeConfig getInstance(final Context context) {
		// Only density selects the cached entry, so a context that differs in other resource
		// qualifiers still gets the cached config.
		final int key = (int) (context.getResources().getDisplayMetrics().density * 100);

		final SwipeConfig config = sConfigurations.get(key);
		if (config != null)
			return config;

		final SwipeConfig newConfig = new SwipeConfig(context);
		sConfigurations.put(key, newConfig);

		return newConfig;
	}

	private SwipeConfig(final Context context) {
		final Resources res = context.getResources();

		// Dimensions are converted to whole pixels for this context's density, while the duration
		// and the tab count are plain integers.
		this.minAnchorVelocity = res.getDimensionPixelSize(R.dimen.v5_min_anchor_velocity);
		this.translateSlop = res.getDimensionPixelSize(R.dimen.v5_translate_slop);
		this.floatingViewOverDistance = res.getDimensionPixelSize(R.dimen.v5_floating_view_over_distance);
		this.floatingViewTopHiddenSize = res.getDimensionPixelSize(R.dimen.v5_floating_view_top_hidden_size);
		this.maxAnchorDuration = res.getInteger(R.integer.v5_max_anchor_duration);
		this.maxVisibleTabCount = res.getInteger(R.integer.v5_max_visible_tab_count);
	}

	public int getMinAnchorVelocity() {
		return this.minAnchorVelocity;
	}

	public int getTranslateSlop() {
		return this.translateSlop;
	}

	public int getFloatingViewOverDistance() {
		return this.floatingViewOverDistance;
	}

	public int getFloatingViewTopHiddenSize() {
		return this.floatingViewTopHiddenSize;
	}

	/**
	 * AbstractFlingController uses this as the upper bound, in milliseconds, of each move
	 * animation.
	 */
	public int getMaxAnchorDuration() {
		return this.maxAnchorDuration;
	}

	public int getMaxVisibleTabCount() {
		return this.maxVisibleTabCount;
	}
}
