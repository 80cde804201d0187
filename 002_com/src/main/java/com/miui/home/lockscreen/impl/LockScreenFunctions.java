/*
 * Adds an "lsCheckUser" function to the screen element expression language. register installs one
 * instance under that name, taking one argument. When an expression calls it, evaluateNumber reads
 * the argument as a string and compares it with the name of the account ExtraAccountManager
 * returns for the kept Context. A match gives 1 and anything else gives 0. evaluateString returns
 * the same result as text.
 */
package com.miui.home.lockscreen.impl;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.common.library.CommonConstants;

import miui.mihome.app.screenelement.data.Expression;
import miui.mihome.app.screenelement.data.Function;
import miui.mihome.app.screenelement.data.FunctionExpression;
import miui.mihome.app.screenelement.data.VariableRegistry;
import miui.mihome.app.screenelement.util.ElementUtils;

import normerio.miui.accounts.ExtraAccountManager;

public class LockScreenFunctions extends Function {

	/**
	 * Each call builds a new instance with an argument count of 1 and registers it under
	 * lsCheckUser. The Context is kept for the account lookup.
	 */
	public static void register(Context context) {
        FunctionExpression.register("lsCheckUser", new LockScreenFunctions(Fun.LS_CHECK_USER, 1, context));
	}

	/** The functions this class serves. */
	private enum Fun {
		LS_CHECK_USER
	}

	/**
	 * Result for a matching name; a mismatch or empty argument yields 0d.
	 */
	private final static double TRUE_VALUE = 1d;
	private final Context mContext;

    private final Fun function;

	@Override
	public double evaluateNumber(Expression[] items, VariableRegistry avariableregistry) {
		// Only items[0] is read, and it is evaluated as a string whatever its expression type.
		String account = items[0].evaluateString(avariableregistry);
		double value = 0d;
		switch (function) {
		case LS_CHECK_USER:
			value = isXiaomiAccount(account);
			break;
		default:
			if (CommonConstants.IS_DEBUG) {
				Log.e("Expression", "fail to evalute FunctionExpression, invalid function: "
						+ function.toString());
			}
		}
		return value;
	}

	@Override
	public String evaluateString(Expression[] items, VariableRegistry avariableregistry) {
		String str = null;
		switch (function) {
		case LS_CHECK_USER:
			// Converts the 1 or 0 from evaluateNumber to text with doubleToString, so string and
			// numeric uses of the function agree.
			str = ElementUtils.doubleToString(evaluateNumber(items, avariableregistry));
			break;
		default:
			if (CommonConstants.IS_DEBUG) {
				Log.e("Expression", "fail to evaluteStr FunctionExpression, invalid function: "
						+ function.toString());
			}
		}
		return str;
	}

	private LockScreenFunctions(Fun function, int args, Context context) {
		super(args);
		this.function = function;
		mContext = context;
	}

	private double isXiaomiAccount(String account) {

		double check = 0d;
		// A null or empty argument gives 0 without querying accounts; for example, lsCheckUser('')
		// returns 0.
		if (!TextUtils.isEmpty(account)) {
			Account xiaomi = ExtraAccountManager.getXiaomiAccount(mContext);
			// The result is also 0 when no such account exists. The comparison is exact and
			// case-sensitive, so "Abc" does not match "abc".
			if (xiaomi != null && account.equals(xiaomi.name)) {
				check = TRUE_VALUE;
			}
		}
		return check;
	}
}
