/*
 * Declares no methods, so implementing it only tags a type.
 */
package miui.v5.widget;

public interface ScrollMarker {

}
