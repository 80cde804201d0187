/*
 * Extends DataStatus without adding members, so it carries the same URI and column names.
 */
package miui.provider.yellowpage;

public interface YellowPageDataStatus extends DataStatus {
}
