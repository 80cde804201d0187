package miui.mihome.app.screenelement;

import android.util.Log;

import miui.mihome.app.screenelement.data.Expression;
import miui.mihome.app.screenelement.util.ProgressValue;
import miui.mihome.app.screenelement.util.StringVariable;
import miui.mihome.app.screenelement.util.VariableName;

import org.w3c.dom.Element;

class VariableCommand extends ActionCommand {
	private boolean persist;
	private String mName;
	private ProgressValue numberValue;
	private StringVariable stringVariable;
	private Expression expression;
	public VariableCommand(ScreenContext context, Element ele) {
		super(context);
		// The full name is kept as the persist key. VariableName splits it into object and
		// property.
		mName = ele.getAttribute("name");
		String value = ele.getAttribute("expression");
		String type = ele.getAttribute("type");
		persist = Boolean.parseBoolean(ele.getAttribute("persist"));
		VariableName name = new VariableName(mName);
		// Only type "string" makes a string variable. Any other type, including an empty one, is
		// numeric.
		if (type.equals("string")) {
			stringVariable = new StringVariable(name.getObjectName(), name.getPropertyName(), context.getEnvironment().data);
		} else {
			numberValue = new ProgressValue(name.getObjectName(), name.getPropertyName(), context.getEnvironment().data); 
		}
		expression = Expression.build(value);
		// When no expression is built, running this command changes nothing.
		if (expression == null) {
			Log.e("ActionCommand", "invalid expression in VariableAssignmentCommand");
		}
	}

	@Override
	protected void runDelayed() {
		if (expression != null) {
			if (numberValue != null) {
				double v = expression.evaluate(mScreenContext.getEnvironment().data);
				numberValue.set(v);
				// Persisting happens only after the in-memory value is set, under the same full
				// name.
				if (persist) {
					mScreenContext.persistNumber(mName, Double.valueOf(v));
				}
			} else if (stringVariable != null) {
				String s = expression.evaluateString(mScreenContext.getEnvironment().data);
				stringVariable.set(s);
				if (persist) {
					mScreenContext.persistString(mName, s);
				}
			}
		}
	}

}
