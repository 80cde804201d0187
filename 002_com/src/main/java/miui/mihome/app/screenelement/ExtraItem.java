package miui.mihome.app.screenelement;

import miui.mihome.app.screenelement.data.Expression;

import org.w3c.dom.Element;

/** An Extra node of an IntentCommand: the extra's name, its type and the expression of its value. */
class ExtraItem {
    final String name;
    final String type;
    final Expression expression;

    ExtraItem(Element ele) {
        this.name = ele.getAttribute("name");
        this.type = ele.getAttribute("type");
        this.expression = Expression.build(ele.getAttribute("expression"));
    }
}
