package miui.mihome.app.screenelement.data;

/** Walks an expression tree; each visit does nothing unless overridden. */
public abstract class ExpressionVisitor {
    public void visitNumberExpression(NumberExpression expression) {
    }

    public void visitNumberVariable(PropertyVariable variable) {
    }

    public void visitStringVariable(StringVariable variable) {
    }

    public void visitFunction(FunctionExpression function) {
    }
}
