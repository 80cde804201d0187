/*
 * Computes a slider point from the x and y attributes of a definition element plus optional offset
 * expressions. The values are evaluated against the slider's variables and then scaled by the
 * slider.
 */
package miui.mihome.app.screenelement.elements;

import miui.mihome.app.screenelement.data.Expression;

import org.w3c.dom.Element;

class SliderCoordinate {
    private Expression xExpression;
    private Expression xOffset;
    private Expression yExpression;
    private Expression yOffset;
    final AdvancedSlider slider;

    public SliderCoordinate(AdvancedSlider advancedSlider, Element instanceDefinition, Expression xOffset, Expression yOffset) {
        this.slider = advancedSlider;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        this.xExpression = Expression.build(instanceDefinition.getAttribute("x"));
        this.yExpression = Expression.build(instanceDefinition.getAttribute("y"));
    }

    public float getX() {
        // A missing expression or offset counts as 0; x 100 with offset 20 gives
        // slider.scale(120), and getY works the same way.
        return this.slider.scale((this.xExpression == null ? 0.0d : this.xExpression.evaluate(this.slider.getVariables())) + (this.xOffset != null ? this.xOffset.evaluate(this.slider.getVariables()) : 0.0d));
    }

    public float getY() {
        return this.slider.scale((this.yExpression == null ? 0.0d : this.yExpression.evaluate(this.slider.getVariables())) + (this.yOffset != null ? this.yOffset.evaluate(this.slider.getVariables()) : 0.0d));
    }
}
