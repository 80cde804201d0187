package miui.mihome.app.screenelement.data;

import java.util.Random;

import miui.mihome.app.screenelement.util.ElementUtils;

/**
 * The built-in functions of manifest expressions: rand(), ifelse(cond, a, b[, cond2, c, ...]),
 * min, max, abs, int, round, sqrt, sin, cos (radians), eq(a, b), not(a), and strlen(text).
 */
class BaseFunctions extends Function {
    private static final Random RANDOM = new Random();
    private final String name;

    private BaseFunctions(String name, int paramCount) {
        super(paramCount);
        this.name = name;
    }

    static void registerAll() {
        String[] names = {"rand", "ifelse", "min", "max", "abs", "int", "round", "sqrt", "sin", "cos", "eq", "not", "strlen"};
        int[] counts = {0, 3, 2, 2, 1, 1, 1, 1, 1, 1, 2, 1, 1};
        for (int i = 0; i < names.length; i++) {
            FunctionExpression.register(names[i], new BaseFunctions(names[i], counts[i]));
        }
    }

    @Override
    public double evaluateNumber(Expression[] args, VariableRegistry registry) {
        switch (name) {
            case "rand": return RANDOM.nextDouble();
            case "ifelse": return pick(args, registry).evaluate(registry);
            case "min": return Math.min(args[0].evaluate(registry), args[1].evaluate(registry));
            case "max": return Math.max(args[0].evaluate(registry), args[1].evaluate(registry));
            case "abs": return Math.abs(args[0].evaluate(registry));
            case "int": return (long) args[0].evaluate(registry);
            case "round": return Math.round(args[0].evaluate(registry));
            case "sqrt": return Math.sqrt(args[0].evaluate(registry));
            case "sin": return Math.sin(args[0].evaluate(registry));
            case "cos": return Math.cos(args[0].evaluate(registry));
            case "eq": return args[0].evaluate(registry) == args[1].evaluate(registry) ? 1 : 0;
            case "not": return args[0].evaluate(registry) > 0 ? 0 : 1;
            default: {
                String text = args[0].evaluateString(registry);
                return text == null ? 0 : text.length();
            }
        }
    }

    @Override
    public String evaluateString(Expression[] args, VariableRegistry registry) {
        if ("ifelse".equals(name)) {
            return pick(args, registry).evaluateString(registry);
        }
        return ElementUtils.doubleToString(evaluateNumber(args, registry));
    }

    /** The value after the first true condition, else the last argument. */
    private static Expression pick(Expression[] args, VariableRegistry registry) {
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].evaluate(registry) > 0) {
                return args[i + 1];
            }
        }
        return args[args.length - 1];
    }
}
