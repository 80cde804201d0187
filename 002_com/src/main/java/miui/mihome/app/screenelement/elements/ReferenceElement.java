/*
 * A bitmap element that shows a bitmap cached by another container, named as "container.id" or as
 * a bare container name. init resolves the container once; getBitmap then asks it for the cached
 * bitmap under that id on every call.
 */
package miui.mihome.app.screenelement.elements;

import android.text.TextUtils;

import miui.mihome.app.screenelement.ScreenElementRoot;

public class ReferenceElement extends BaseBitmapElement {
    private String mId;
    private ContainerElement targetElement;

    public ReferenceElement(ScreenElementRoot root) {
        super(root);
    }

    @Override
    public void init(String name) {
        super.init(name);
        if (!TextUtils.isEmpty(name)) {
            String targetContainerName;
            // A '.' separates the container name from the bitmap id.
            int index = name.indexOf(46);
            // For "clock.face" the container is "clock" and the id is "face"; without a dot the id
            // is not assigned.
            if (index != -1) {
                targetContainerName = name.substring(0, index);
                this.mId = name.substring(index + 1);
            } else {
                targetContainerName = name;
            }
            ScreenElement er = this.mRoot.findElement(targetContainerName);
            if (er instanceof ContainerElement) {
                this.targetElement = (ContainerElement) er;
            }
        }
    }

    @Override
    public VersionedBitmap getBitmap(String containerId, boolean updateTime) {
        // Returns null when the name did not resolve to a container; both arguments are ignored.
        return this.targetElement != null ? this.targetElement.getCachedBitmap(this.mId) : null;
    }
}
