/*
 * Positions a guide popup's text and its two arrow pieces around an anchor view. The text is
 * centered on the anchor's horizontal middle and placed above or below the anchor according to
 * mArrowMode. It is shifted sideways when it would cross the popup view's edges. The left and
 * right arrow pieces together span the text's width and meet at the anchor's middle. mOffsetX and
 * mOffsetY then move the whole arrangement.
 */
package miui.mihome.widget;

class GuidePopupLayouter implements Runnable {
    final GuidePopupView guidePopup;

    GuidePopupLayouter(GuidePopupView view) {
        this.guidePopup = view;
    }

    public void run() {
        int width = this.guidePopup.getWidth();
        int measuredWidth = this.guidePopup.mContentText.getMeasuredWidth();
        int measuredHeight = this.guidePopup.mContentText.getMeasuredHeight();
        int[] anchorLocation = new int[2];
        this.guidePopup.mAnchor.getLocationOnScreen(anchorLocation);
        int anchorWidth = this.guidePopup.mAnchor.getWidth();
        int height = this.guidePopup.mAnchor.getHeight();
        int left = anchorLocation[0] + (anchorWidth / 2);
        int right = width - left;
        int leftArrowWidth = measuredWidth / 2;
        int rightArrowWidth = measuredWidth - leftArrowWidth;
        int top;
        // Mode 1 puts the text just above the anchor, clamped at 0. Mode 0 puts it directly below
        // the anchor. Any other mode starts it at 0.
        if (this.guidePopup.mArrowMode == 1) {
            top = anchorLocation[1] - measuredHeight;
            if (top < 0) {
                top = 0;
            }
        } else if (this.guidePopup.mArrowMode == 0) {
            top = anchorLocation[1] + height;
        } else {
            top = 0;
        }
        top += this.guidePopup.getTop();
        // Keep the popup inside the view, moving the arrow split point when it hits an edge
        if (left >= leftArrowWidth && right >= rightArrowWidth) {
            left -= leftArrowWidth;
            right -= rightArrowWidth;
        } else if (right < rightArrowWidth) {
            left = width - measuredWidth;
            leftArrowWidth = measuredWidth - right;
            rightArrowWidth = right;
            right = 0;
        } else if (left < leftArrowWidth) {
            right = width - measuredWidth;
            rightArrowWidth = measuredWidth - left;
            leftArrowWidth = left;
            left = 0;
        }
        int y = this.guidePopup.mOffsetY + top;
        int x = this.guidePopup.mOffsetX + left;
        // rightMargin is the gap between the right arrow and the view's right edge. Subtracting
        // mOffsetX shifts the right arrow by the same amount that x shifts the text.
        int rightMargin = right - this.guidePopup.mOffsetX;
        this.guidePopup.mContentText.layout(x, y, measuredWidth + x, y + measuredHeight);
        this.guidePopup.mArrowLeft.layout(x, y, leftArrowWidth + x, y + measuredHeight);
        this.guidePopup.mArrowRight.layout(width - rightMargin - rightArrowWidth, y, width - rightMargin, y + measuredHeight);
    }
}
