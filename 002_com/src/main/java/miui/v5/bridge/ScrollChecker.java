/*
 * Answers whether a scrollable view has more content further down.
 */
package miui.v5.bridge;

public interface ScrollChecker {
    boolean canScrollDown();
}
