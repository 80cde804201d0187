package miui.mihome.app.screenelement.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.IllegalFormatException;

import miui.mihome.app.screenelement.data.Expression;
import miui.mihome.app.screenelement.data.VariableRegistry;

import org.w3c.dom.Element;

/**
 * The text of an element's source (an image file name, a label): set by setText, else the string
 * of a text expression, else a format (fixed or from an expression) filled with parameter
 * expressions, else the fixed text. Parameters are comma-separated expressions; each fills the
 * format's next conversion (%d as a whole number, %s as text, others as a number).
 */
public class SrcFormatter {
    private String mText;
    private String mFixedText;
    private Expression mTextExpression;
    private String mFormat;
    private Expression mFormatExpression;
    private Expression[] mParams = new Expression[0];

    public SrcFormatter(String format) {
        this.mFormat = format;
    }

    /** Null when the node sets none of the five attributes. */
    public static SrcFormatter fromElement(Element ele, String textAttr, String formatAttr, String paramsAttr,
            String textExpAttr, String formatExpAttr) {
        String text = ele.getAttribute(textAttr);
        String format = ele.getAttribute(formatAttr);
        String params = ele.getAttribute(paramsAttr);
        String textExp = ele.getAttribute(textExpAttr);
        String formatExp = ele.getAttribute(formatExpAttr);
        if (TextUtils.isEmpty(text) && TextUtils.isEmpty(format) && TextUtils.isEmpty(textExp)
                && TextUtils.isEmpty(formatExp)) {
            return null;
        }
        SrcFormatter formatter = new SrcFormatter(TextUtils.isEmpty(format) ? null : format);
        formatter.mFixedText = TextUtils.isEmpty(text) ? null : text;
        formatter.mTextExpression = Expression.build(textExp);
        formatter.mFormatExpression = Expression.build(formatExp);
        ArrayList<Expression> list = new ArrayList<>();
        for (String param : splitParams(params)) {
            list.add(Expression.build(param));
        }
        formatter.mParams = list.toArray(new Expression[0]);
        return formatter;
    }

    /** Splits at the commas that are outside parentheses and quotes. */
    private static ArrayList<String> splitParams(String params) {
        ArrayList<String> result = new ArrayList<>();
        if (TextUtils.isEmpty(params)) {
            return result;
        }
        int depth = 0;
        char quote = 0;
        int start = 0;
        for (int i = 0; i < params.length(); i++) {
            char c = params.charAt(i);
            if (quote != 0) {
                if (c == quote) {
                    quote = 0;
                }
            } else if (c == '\'' || c == '"') {
                quote = c;
            } else if (c == '(') {
                depth++;
            } else if (c == ')') {
                depth--;
            } else if (c == ',' && depth == 0) {
                result.add(params.substring(start, i).trim());
                start = i + 1;
            }
        }
        result.add(params.substring(start).trim());
        return result;
    }

    public void setText(String text) {
        this.mText = text;
    }

    public String getText(VariableRegistry variables) {
        if (this.mText != null) {
            return this.mText;
        }
        if (this.mTextExpression != null) {
            return this.mTextExpression.evaluateString(variables);
        }
        String format = this.mFormatExpression != null ? this.mFormatExpression.evaluateString(variables) : this.mFormat;
        if (format == null) {
            return this.mFixedText;
        }
        try {
            return String.format(format, arguments(format, variables));
        } catch (IllegalFormatException e) {
            return format;
        }
    }

    private Object[] arguments(String format, VariableRegistry variables) {
        Object[] args = new Object[this.mParams.length];
        int index = 0;
        for (int i = 0; i < format.length() && index < args.length; i++) {
            if (format.charAt(i) != '%') {
                continue;
            }
            int j = i + 1;
            while (j < format.length() && "-#+ 0,(.123456789".indexOf(format.charAt(j)) >= 0) {
                j++;
            }
            if (j >= format.length()) {
                break;
            }
            char conversion = format.charAt(j);
            i = j;
            if (conversion == '%' || conversion == 'n') {
                continue;
            }
            Expression param = this.mParams[index];
            if (conversion == 's' || conversion == 'S') {
                args[index] = param == null ? "" : param.evaluateString(variables);
            } else if ("dxXo".indexOf(conversion) >= 0) {
                args[index] = param == null ? 0L : (long) param.evaluate(variables);
            } else {
                args[index] = param == null ? 0.0d : param.evaluate(variables);
            }
            index++;
        }
        for (; index < args.length; index++) {
            args[index] = this.mParams[index] == null ? "" : this.mParams[index].evaluateString(variables);
        }
        return args;
    }
}
