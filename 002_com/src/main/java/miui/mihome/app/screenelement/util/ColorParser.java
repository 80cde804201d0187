package miui.mihome.app.screenelement.util;

import android.graphics.Color;
import android.text.TextUtils;

import miui.mihome.app.screenelement.data.Expression;
import miui.mihome.app.screenelement.data.VariableRegistry;

import org.w3c.dom.Element;

/**
 * An element's "color": a fixed "#RRGGBB" / "#AARRGGBB" color, or an expression whose text is
 * such a color or whose number is the color value; black when unset or unreadable.
 */
public class ColorParser {
    private final Integer mFixedColor;
    private final Expression mExpression;

    private ColorParser(Integer fixedColor, Expression expression) {
        this.mFixedColor = fixedColor;
        this.mExpression = expression;
    }

    public static ColorParser fromElement(Element ele) {
        String text = ele.getAttribute("color").trim();
        if (text.startsWith("#")) {
            return new ColorParser(parse(text), null);
        }
        return new ColorParser(null, Expression.build(text));
    }

    public int getColor(VariableRegistry variables) {
        if (this.mFixedColor != null) {
            return this.mFixedColor;
        }
        if (this.mExpression == null) {
            return Color.BLACK;
        }
        String text = this.mExpression.evaluateString(variables);
        if (!TextUtils.isEmpty(text) && text.startsWith("#")) {
            return parse(text);
        }
        return (int) (long) this.mExpression.evaluate(variables);
    }

    private static int parse(String text) {
        try {
            return Color.parseColor(text);
        } catch (IllegalArgumentException e) {
            return Color.BLACK;
        }
    }
}
