/*
 * Expression node that calls a named function taken from a static name-to-function map, which is
 * filled when the class is initialized. The constructor looks up the name and checks the argument
 * count, so evaluation only passes the arguments and registry to the function that was found.
 * Visitor traversal visits this node first, then each argument in order.
 */
package miui.mihome.app.screenelement.data;

import android.util.Log;

import java.util.HashMap;

import miui.mihome.app.screenelement.ScreenElementLoadException;
import miui.mihome.app.screenelement.util.GeometryUtils;

public class FunctionExpression extends Expression {
    protected static HashMap<String, Function> functions;
    private Expression[] arguments;
    private Function function;
    private String functionName;

    static {
        // The map has to exist before the loader runs, because registration writes into it.
        functions = new HashMap<>();
        // Registers the built-in functions.
        FunctionsLoader.load();
    }

    public FunctionExpression(Expression[] args, String name) throws ScreenElementLoadException {
        this.arguments = args;
        this.functionName = name;
        resolveFunction(name);
    }

    public static void register(String name, Function function) {
        // A duplicate name replaces the earlier function, so the last one registered is used, and
        // a warning is logged.
        if (functions.put(name, function) != null) {
            Log.w("Expression", "duplicated function name registation: " + name);
        }
    }

    private void resolveFunction(String name) throws ScreenElementLoadException {
        Function f = functions.get(name);
        GeometryUtils.check(f != null, "invalid function:" + name);
        this.function = f;
        // Extra arguments are allowed. With paramCount 2, three arguments pass and one argument
        // fails.
        GeometryUtils.check(this.arguments.length >= f.paramCount, "parameters count not matching for function: " + name);
    }

    @Override
    public double evaluate(VariableRegistry registry) {
        return this.function.evaluateNumber(this.arguments, registry);
    }

    @Override
    public String evaluateString(VariableRegistry registry) {
        return this.function.evaluateString(this.arguments, registry);
    }

    @Override
    public void accept(ExpressionVisitor visitor) {
        visitor.visitFunction(this);
        for (int i = 0; i < this.arguments.length; i++) {
            this.arguments[i].accept(visitor);
        }
    }

    public String getFunctionName() {
        return this.functionName;
    }
}
