/*
 * Implemented by objects able to hand out a ScrollChecker for their content.
 */
package miui.v5.bridge;

public interface ScrollCheckerProvider {
    ScrollChecker getScrollChecker();
}
