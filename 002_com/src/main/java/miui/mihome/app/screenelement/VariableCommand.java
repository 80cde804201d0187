/*
 * Assigns the result of an expression to a named variable and can also persist it. The constructor
 * reads the name, expression, type and persist attributes. It creates either a string variable or
 * a numeric tracker, never both, and parses the expression once. execute evaluates the expression
 * against the root's expression context, stores the result, and saves it under the full name when
 * persist is set.
 */
package miui.mihome.app.screenelement;

import android.util.Log;

import miui.mihome.app.screenelement.data.Expression;
import miui.mihome.app.screenelement.util.ValueTracker;
import miui.mihome.app.screenelement.util.StringVariable;
import miui.mihome.app.screenelement.util.ElementProperties;

import org.w3c.dom.Element;

class VariableCommand extends ActionCommand {
	private boolean persist;
	private String mName;
	private ValueTracker numberValue;
	private StringVariable stringVariable;
	private Expression expression;
	public VariableCommand(ScreenElementRoot context, Element ele) {
		super(context);
		// The full name is kept as the persist key. ElementProperties splits it into object and
		// property.
		mName = ele.getAttribute("name");
		String value = ele.getAttribute("expression");
		String type = ele.getAttribute("type");
		// An absent attribute parses as false, so nothing is saved.
		persist = Boolean.parseBoolean(ele.getAttribute("persist"));
		ElementProperties name = new ElementProperties(mName);
		// The match is case-sensitive. Any type other than exactly "string", including an empty
		// one, makes a numeric variable.
		if (type.equals("string")) {
			stringVariable = new StringVariable(name.getObjectName(), name.getPropertyName(), context.getContext().expressionContext);
		} else {
			numberValue = new ValueTracker(name.getObjectName(), name.getPropertyName(), context.getContext().expressionContext); 
		}
		expression = Expression.build(value);
		// A failed parse leaves expression null, which turns execute into a no-op.
		if (expression == null) {
			Log.e("ActionCommand", "invalid expression in VariableAssignmentCommand");
		}
	}

	@Override
	protected void execute() {
		if (expression != null) {
			if (numberValue != null) {
				// Evaluated fresh on every run, so the value reflects the variables as they stand
				// at that moment.
				double v = expression.evaluate(mRoot.getContext().expressionContext);
				numberValue.set(v);
				if (persist) {
					// Numbers are saved boxed as Double, under the full dotted name rather than
					// the split parts.
					mRoot.saveNumberVar(mName, Double.valueOf(v));
				}
			} else if (stringVariable != null) {
				// The string path mirrors the numeric one but uses string evaluation and
				// saveStringVar.
				String s = expression.evaluateString(mRoot.getContext().expressionContext);
				stringVariable.set(s);
				if (persist) {
					mRoot.saveStringVar(mName, s);
				}
			}
		}
	}

}
