/*
 * Holds one frame's "time" and "frameRate" attributes, with -1 passed as the fallback frame rate.
 */
package miui.mihome.app.screenelement.elements;

import miui.mihome.app.screenelement.util.ElementUtils;

import org.w3c.dom.Element;

public class FrameInfo {
    public long mTime;
    public int frameRate;

    public FrameInfo(Element ele) {
        this.mTime = ElementUtils.getLongAttribute(ele, "time");
        this.frameRate = ElementUtils.getIntAttribute(ele, "frameRate", -1);
    }
}
