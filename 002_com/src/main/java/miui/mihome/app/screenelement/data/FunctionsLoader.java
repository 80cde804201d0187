/*
 * Hands registration of the built-in functions to BaseFunctions. FunctionExpression's static
 * initializer calls it.
 */
package miui.mihome.app.screenelement.data;

public class FunctionsLoader {
    public static void load() {
        BaseFunctions.registerAll();
    }
}
