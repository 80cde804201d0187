/*
 * Action command that assigns an expression's value to a numeric or string variable, optionally
 * persisting it through the root. The target is either a fixed name, bound once in the constructor
 * to a ValueTracker or StringVariable, or a name expression evaluated on each run and set by name
 * in the VariableRegistry.
 */
package miui.mihome.app.screenelement;

import android.text.TextUtils;
import android.util.Log;

import miui.mihome.app.screenelement.data.Expression;
import miui.mihome.app.screenelement.data.VariableRegistry;
import miui.mihome.app.screenelement.util.ValueTracker;
import miui.mihome.app.screenelement.util.StringVariable;

import org.w3c.dom.Element;

class VariableAssignmentCommand extends ActionCommand {
    private String mName;
    private Expression nameExpression;
    private Expression valueExpression;
    private boolean persist;
    private boolean isString;
    private ValueTracker numVar;
    private StringVariable stringVar;

    public VariableAssignmentCommand(ScreenElementRoot hc, Element ele) {
        super(hc);
        this.mName = ele.getAttribute("name");
        this.nameExpression = Expression.build(ele.getAttribute("nameExp"));
        // Boolean.parseBoolean is true only for "true", case ignored, so a missing attribute means
        // no persistence.
        this.persist = Boolean.parseBoolean(ele.getAttribute("persist"));
        // Any type other than "string" (case ignored), including none, makes the variable numeric.
        this.isString = ele.getAttribute("type").equalsIgnoreCase("string");
        // A name expression takes precedence and binds no variable here; an empty fixed name
        // leaves the command nothing to assign.
        if (this.nameExpression == null) {
            if (TextUtils.isEmpty(this.mName)) {
                Log.e("ActionCommand", "empty name in VariableAssignmentCommand");
            } else if (this.isString) {
                this.stringVar = new StringVariable(this.mName, hc.getContext().expressionContext);
            } else {
                this.numVar = new ValueTracker(this.mName, hc.getContext().expressionContext);
            }
        }

        this.valueExpression = Expression.build(ele.getAttribute("expression"));
        // A null value expression makes execute do nothing.
        if (this.valueExpression == null) {
            Log.e("ActionCommand", "invalid expression in VariableAssignmentCommand");
        }

    }

    @Override
    protected void execute() {
        if (this.valueExpression != null) {
            VariableRegistry variables = this.mRoot.getContext().expressionContext;
            // The name is evaluated on each run, so one command can write different variables; an
            // empty result skips the run.
            if (this.nameExpression != null) {
                String nameExp = this.nameExpression.evaluateString(variables);
                if (TextUtils.isEmpty(nameExp)) {
                    return;
                }

                if (this.isString) {
                    String value = this.valueExpression.evaluateString(variables);
                    variables.setStringByName(nameExp, value);
                    // A persisted value is saved under the evaluated name, not under mName.
                    if (this.persist) {
                        this.mRoot.saveStringVar(nameExp, value);
                    }
                } else {
                    double state = this.valueExpression.evaluate(variables);
                    variables.setNumberByName(nameExp, state);
                    if (this.persist) {
                        this.mRoot.saveNumberVar(nameExp, Double.valueOf(state));
                    }
                }
            } else if (this.numVar != null) {
                double state1 = this.valueExpression.evaluate(variables);
                this.numVar.set(state1);
                if (this.persist) {
                    this.mRoot.saveNumberVar(this.mName, Double.valueOf(state1));
                }
            } else if (this.stringVar != null) {
                String val = this.valueExpression.evaluateString(variables);
                this.stringVar.set(val);
                if (this.persist) {
                    this.mRoot.saveStringVar(this.mName, val);
                }
            }

        }
    }
}
