/*
 * Callback that receives a current time value through onTick.
 */
package miui.mihome.app.screenelement.elements;

public interface TimeListener {
    void onTick(long currentTime);
}
