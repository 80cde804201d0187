/*
 * Package-private empty class with only a no-argument constructor and no state.
 */
package miui.analytics;

class AnalyticsPlaceholder {
    AnalyticsPlaceholder() {
    }
}
