/*
 * Action command that, when run, evaluates its optional numeric and string parameter expressions
 * against the root's expression context and issues a named external command through the root.
 */
package miui.mihome.app.screenelement;

import miui.mihome.app.screenelement.data.Expression;

import org.w3c.dom.Element;

class CallCommand extends ActionCommand {
    private String commandName;
    private Expression numPara;
    private Expression strPara;

    public CallCommand(ScreenElementRoot root, Element ele) {
        super(root);
        // 命令名字
        this.commandName = ele.getAttribute("command");
        // 数值型参数
        this.numPara = Expression.build(ele.getAttribute("numPara"));
        // 字符型参数
        this.strPara = Expression.build(ele.getAttribute("strPara"));
    }

    @Override
    protected void execute() {
        // Parameters are evaluated on each run, not when parsed; an absent expression is passed on
        // as null, which is why the number is boxed as a Double.
        this.mRoot.issueExternCommand(this.commandName, this.numPara == null ? null : Double.valueOf(this.numPara.evaluate(this.mRoot.getContext().expressionContext)), this.strPara != null ? this.strPara.evaluateString(this.mRoot.getContext().expressionContext) : null);
    }
}
