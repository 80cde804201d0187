/*
 * Walks an expression tree and records on the root expression the registry index and current
 * version of each number and string variable it reaches, tagged by type. A call to the rand
 * function marks the root to always recompute.
 */
package miui.mihome.app.screenelement.data;

class VariableVersionVisitor extends ExpressionVisitor {
    private RootExpression root;
    private VariableRegistry registry;

    public VariableVersionVisitor(RootExpression root, VariableRegistry registry) {
        this.root = root;
        this.registry = registry;
    }

    @Override
    public void visitNumberVariable(PropertyVariable var) {
        // Evaluating first creates the variable's tracker, which getIndex and getVersion read.
        var.evaluate(this.registry);
        this.root.addVersion(new RootExpression$VarVersion(var.getIndex(), var.getVersion(), RootExpression$VarVersion$Type.NUM));
    }

    @Override
    public void visitStringVariable(StringVariable var) {
        var.evaluateString(this.registry);
        this.root.addVersion(new RootExpression$VarVersion(var.getIndex(), var.getVersion(), RootExpression$VarVersion$Type.STR));
    }

    @Override
    public void visitFunction(FunctionExpression func) {
        if ("rand".equals(func.getFunctionName())) {
            this.root.alwaysRecompute = true;
        }
    }
}
