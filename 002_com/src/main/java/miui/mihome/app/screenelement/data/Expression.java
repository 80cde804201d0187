package miui.mihome.app.screenelement.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import miui.mihome.app.screenelement.ScreenElementLoadException;
import miui.mihome.app.screenelement.util.ElementUtils;

/**
 * An expression of a screen element manifest, such as "#time_sec*6" or "ifelse(#battery_level<20,1,0)".
 * build parses the text once into a tree; evaluation reads the variables from a VariableRegistry.
 * Syntax: numbers; 'text' (a string); #name or #object.property (a number variable); @name (a
 * string variable); name(arg, ...) (a function); parentheses; unary - and !; binary * / %, + -,
 * comparisons < <= > >= == !=, && and ||, from the tightest to the loosest. + joins texts when
 * either side is a string.
 */
public abstract class Expression {

    public abstract double evaluate(VariableRegistry registry);

    public String evaluateString(VariableRegistry registry) {
        return ElementUtils.doubleToString(evaluate(registry));
    }

    public boolean evaluateBoolean(VariableRegistry registry) {
        return evaluate(registry) > 0;
    }

    /** True when the expression reads a variable that holds no value. */
    public boolean isUndefined(VariableRegistry registry) {
        return false;
    }

    public abstract void accept(ExpressionVisitor visitor);

    /** Whether the value is text rather than a number. */
    boolean isString() {
        return false;
    }

    /**
     * Parses the text into a RootExpression that caches its result while the variables it reads
     * keep their versions; null for empty or invalid text.
     */
    public static Expression build(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            Parser parser = new Parser(new Tokenizer(text));
            Expression expression = parser.parseOr();
            if (parser.peek().type != Tokenizer.TokenType.END) {
                throw new ScreenElementLoadException("unexpected '" + parser.peek().token + "' in " + text);
            }
            return new RootExpression(expression);
        } catch (ScreenElementLoadException e) {
            android.util.Log.e("Expression", "invalid expression: " + text + ": " + e.getMessage());
            return null;
        }
    }

    /** Splits an expression's text into tokens. */
    public static class Tokenizer {
        public enum TokenType {
            INVALID, NUMBER, NUM_VARIABLE, STR_VARIABLE, STRING, FUNCTION, OPERATOR, LEFT_PAREN, RIGHT_PAREN, COMMA, END
        }

        private static final String[] OPERATORS = {"&&", "||", "<=", ">=", "==", "!=", "<", ">", "+", "-", "*", "/", "%", "!"};
        private final String text;
        private int pos;

        public Tokenizer(String text) {
            this.text = text;
        }

        public Token next() throws ScreenElementLoadException {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
                pos++;
            }
            if (pos >= text.length()) {
                return new Token(this, TokenType.END, "");
            }
            char c = text.charAt(pos);
            int start = pos;
            if (Character.isDigit(c) || (c == '.' && pos + 1 < text.length() && Character.isDigit(text.charAt(pos + 1)))) {
                while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
                    pos++;
                }
                return new Token(this, TokenType.NUMBER, text.substring(start, pos));
            }
            if (c == '#' || c == '@') {
                pos++;
                String name = readName();
                if (name.length() == 0) {
                    throw new ScreenElementLoadException("variable without a name at " + start);
                }
                return new Token(this, c == '#' ? TokenType.NUM_VARIABLE : TokenType.STR_VARIABLE, name);
            }
            if (c == '\'' || c == '"') {
                int end = text.indexOf(c, pos + 1);
                if (end < 0) {
                    throw new ScreenElementLoadException("unclosed string at " + start);
                }
                pos = end + 1;
                return new Token(this, TokenType.STRING, text.substring(start + 1, end));
            }
            if (Character.isLetter(c) || c == '_') {
                return new Token(this, TokenType.FUNCTION, readName());
            }
            pos++;
            if (c == '(') {
                return new Token(this, TokenType.LEFT_PAREN, "(");
            }
            if (c == ')') {
                return new Token(this, TokenType.RIGHT_PAREN, ")");
            }
            if (c == ',') {
                return new Token(this, TokenType.COMMA, ",");
            }
            pos--;
            for (String op : OPERATORS) {
                if (text.startsWith(op, pos)) {
                    pos += op.length();
                    return new Token(this, TokenType.OPERATOR, op);
                }
            }
            throw new ScreenElementLoadException("invalid character '" + c + "' at " + start);
        }

        private String readName() {
            int start = pos;
            while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '_' || text.charAt(pos) == '.')) {
                pos++;
            }
            return text.substring(start, pos);
        }
    }

    private static class Parser {
        private final Tokenizer tokenizer;
        private Token current;

        Parser(Tokenizer tokenizer) throws ScreenElementLoadException {
            this.tokenizer = tokenizer;
            this.current = tokenizer.next();
        }

        Token peek() {
            return current;
        }

        private Token take() throws ScreenElementLoadException {
            Token token = current;
            current = tokenizer.next();
            return token;
        }

        private boolean isOperator(String... ops) {
            if (current.type != Tokenizer.TokenType.OPERATOR) {
                return false;
            }
            for (String op : ops) {
                if (op.equals(current.token)) {
                    return true;
                }
            }
            return false;
        }

        Expression parseOr() throws ScreenElementLoadException {
            Expression left = parseAnd();
            while (isOperator("||")) {
                left = new BinaryExpression(take().token, left, parseAnd());
            }
            return left;
        }

        private Expression parseAnd() throws ScreenElementLoadException {
            Expression left = parseComparison();
            while (isOperator("&&")) {
                left = new BinaryExpression(take().token, left, parseComparison());
            }
            return left;
        }

        private Expression parseComparison() throws ScreenElementLoadException {
            Expression left = parseSum();
            while (isOperator("<", "<=", ">", ">=", "==", "!=")) {
                left = new BinaryExpression(take().token, left, parseSum());
            }
            return left;
        }

        private Expression parseSum() throws ScreenElementLoadException {
            Expression left = parseProduct();
            while (isOperator("+", "-")) {
                left = new BinaryExpression(take().token, left, parseProduct());
            }
            return left;
        }

        private Expression parseProduct() throws ScreenElementLoadException {
            Expression left = parseUnary();
            while (isOperator("*", "/", "%")) {
                left = new BinaryExpression(take().token, left, parseUnary());
            }
            return left;
        }

        private Expression parseUnary() throws ScreenElementLoadException {
            if (isOperator("-", "!")) {
                return new UnaryExpression(take().token, parseUnary());
            }
            return parsePrimary();
        }

        private Expression parsePrimary() throws ScreenElementLoadException {
            Token token = take();
            switch (token.type) {
                case NUMBER:
                    return new NumberExpression(token.token);
                case NUM_VARIABLE:
                    return new PropertyVariable(token.token);
                case STR_VARIABLE:
                    return new StringVariable(token.token);
                case STRING:
                    return new StringExpression(token.token);
                case LEFT_PAREN: {
                    Expression inner = parseOr();
                    expect(Tokenizer.TokenType.RIGHT_PAREN);
                    return inner;
                }
                case FUNCTION: {
                    expect(Tokenizer.TokenType.LEFT_PAREN);
                    List<Expression> args = new ArrayList<Expression>();
                    if (current.type != Tokenizer.TokenType.RIGHT_PAREN) {
                        args.add(parseOr());
                        while (current.type == Tokenizer.TokenType.COMMA) {
                            take();
                            args.add(parseOr());
                        }
                    }
                    expect(Tokenizer.TokenType.RIGHT_PAREN);
                    return new FunctionExpression(args.toArray(new Expression[args.size()]), token.token);
                }
                default:
                    throw new ScreenElementLoadException("unexpected '" + token.token + "'");
            }
        }

        private void expect(Tokenizer.TokenType type) throws ScreenElementLoadException {
            if (current.type != type) {
                throw new ScreenElementLoadException("expected " + type + " but found '" + current.token + "'");
            }
            take();
        }
    }

    /** A text in quotes. */
    static class StringExpression extends Expression {
        private final String value;

        StringExpression(String value) {
            this.value = value;
        }

        @Override
        public double evaluate(VariableRegistry registry) {
            try {
                return Double.parseDouble(value);
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        @Override
        public String evaluateString(VariableRegistry registry) {
            return value;
        }

        @Override
        boolean isString() {
            return true;
        }

        @Override
        public void accept(ExpressionVisitor visitor) {
        }
    }

    static class UnaryExpression extends Expression {
        private final String operator;
        private final Expression operand;

        UnaryExpression(String operator, Expression operand) {
            this.operator = operator;
            this.operand = operand;
        }

        @Override
        public double evaluate(VariableRegistry registry) {
            double value = operand.evaluate(registry);
            return "-".equals(operator) ? -value : (value > 0 ? 0 : 1);
        }

        @Override
        public boolean isUndefined(VariableRegistry registry) {
            return operand.isUndefined(registry);
        }

        @Override
        public void accept(ExpressionVisitor visitor) {
            operand.accept(visitor);
        }
    }

    static class BinaryExpression extends Expression {
        private final String operator;
        private final Expression left;
        private final Expression right;

        BinaryExpression(String operator, Expression left, Expression right) {
            this.operator = operator;
            this.left = left;
            this.right = right;
        }

        @Override
        public double evaluate(VariableRegistry registry) {
            if ("&&".equals(operator)) {
                return left.evaluate(registry) > 0 && right.evaluate(registry) > 0 ? 1 : 0;
            }
            if ("||".equals(operator)) {
                return left.evaluate(registry) > 0 || right.evaluate(registry) > 0 ? 1 : 0;
            }
            if ((left.isString() || right.isString()) && ("==".equals(operator) || "!=".equals(operator))) {
                boolean same = TextUtils.equals(left.evaluateString(registry), right.evaluateString(registry));
                return same == "==".equals(operator) ? 1 : 0;
            }
            double a = left.evaluate(registry);
            double b = right.evaluate(registry);
            switch (operator) {
                case "+": return a + b;
                case "-": return a - b;
                case "*": return a * b;
                case "/": return b == 0 ? 0 : a / b;
                case "%": return b == 0 ? 0 : a % b;
                case "<": return a < b ? 1 : 0;
                case "<=": return a <= b ? 1 : 0;
                case ">": return a > b ? 1 : 0;
                case ">=": return a >= b ? 1 : 0;
                case "==": return a == b ? 1 : 0;
                default: return a != b ? 1 : 0;
            }
        }

        @Override
        public String evaluateString(VariableRegistry registry) {
            if ("+".equals(operator) && (left.isString() || right.isString())) {
                String a = left.evaluateString(registry);
                String b = right.evaluateString(registry);
                return (a == null ? "" : a) + (b == null ? "" : b);
            }
            return super.evaluateString(registry);
        }

        @Override
        boolean isString() {
            return "+".equals(operator) && (left.isString() || right.isString());
        }

        @Override
        public boolean isUndefined(VariableRegistry registry) {
            return left.isUndefined(registry) || right.isUndefined(registry);
        }

        @Override
        public void accept(ExpressionVisitor visitor) {
            left.accept(visitor);
            right.accept(visitor);
        }
    }
}
